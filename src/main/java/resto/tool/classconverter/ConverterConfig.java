/*
 * Holds the two settings the C# converters share: the namespace written into each file header, and
 * the module code placed before generated names.
 */
package resto.tool.classconverter;

import org.jetbrains.annotations.NotNull;

public class ConverterConfig {

    @NotNull
    private final String namespace;

    @NotNull
    private final String moduleCode;

    public ConverterConfig(@NotNull String namespace, @NotNull String moduleCode) {
        this.namespace = namespace;
        this.moduleCode = moduleCode;
    }

    @NotNull
    public String getNamespace() {
        return namespace;
    }

    @NotNull
    public String getModuleCode() {
        return moduleCode;
    }
}
