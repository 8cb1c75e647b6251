package resto.tool.classconverter;

import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import resto.rpc.ServiceCaller;
import resto.tool.classconverter.csharp.servicies.CSharpServicesConverter;

/**
 * Writes the C# service clients: args are the output file, the C# namespace, the module code
 * (may be "") and the names of the Java service interfaces.
 */
public final class ClassConverter {

    private ClassConverter() {
    }

    public static void main(String[] args) throws Exception {
        List<ServiceCaller<?>> services = new ArrayList<>();
        for (int i = 3; i < args.length; i++) {
            services.add(new ServiceCaller<>(Class.forName(args[i])));
        }
        ErrorsHolder errorsHolder = new ErrorsHolder();
        try (PrintWriter pw = new PrintWriter(args[0], StandardCharsets.UTF_8)) {
            new CSharpServicesConverter(services, new ConverterConfig(args[1], args[2]), pw, errorsHolder).convert();
        }
        errorsHolder.getErrors().forEach(System.err::println);
        if (!errorsHolder.getErrors().isEmpty()) {
            System.exit(1);
        }
    }
}
