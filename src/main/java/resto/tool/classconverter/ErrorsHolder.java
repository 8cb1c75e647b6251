package resto.tool.classconverter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Collects what could not be converted, so that the conversion goes on and reports it at the end.
 */
public class ErrorsHolder {

    private final List<String> errors = new ArrayList<>();

    public void appendError(@NotNull String message, @NotNull Exception e) {
        errors.add(message + ": " + e);
    }

    @NotNull
    public List<String> getErrors() {
        return List.copyOf(errors);
    }
}
