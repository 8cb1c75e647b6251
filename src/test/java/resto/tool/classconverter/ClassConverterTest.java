/*
 * Tests the C# service-client generator. One test runs ClassConverter.main on a temporary file and
 * checks exact pieces of the output text. The other drives CSharpServicesConverter directly with
 * one service that cannot be mapped, and checks that the other service is still written and the
 * failure is recorded. The nested interfaces serve only as reflection inputs.
 */
package resto.tool.classconverter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import resto.front.print.stiReports.StiReportType;
import resto.rpc.ServiceCaller;
import resto.tool.classconverter.csharp.servicies.CSharpServicesConverter;

class ClassConverterTest {

    /**
     * Covers a void return, a class with no mapping kept by its simple name, and UUID mapped to
     * Guid.
     */
    interface OrderService {
        void print(StiReportType type, UUID orderId);
    }

    /**
     * Covers a generic collection return mapped to List<string>.
     */
    interface NameService {
        List<String> getNames();
    }

    /**
     * The return type T has no C# form, so converting this service fails.
     */
    interface GenericService {
        <T> T get(Class<T> type);
    }

    @Test
    void writesFactoryInterfacesAndClasses(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("Services.cs");
        // Arguments are the output path, namespace, module code Front, then service class names;
        // getName gives the dollar form of nested names, which Class.forName accepts.
        ClassConverter.main(new String[] {file.toString(), "Resto.Front", "Front", OrderService.class.getName(), NameService.class.getName()});
        String cs = Files.readString(file, StandardCharsets.UTF_8);

        // The expected text uses \n, so these checks rely on println writing \n as the line
        // separator.
        assertTrue(cs.startsWith("using System;\nusing System.Collections.Generic;\n\nnamespace Resto.Front\n{\n"));
        // The factory lists services in argument order under names prefixed with the module code.
        assertTrue(cs.contains("    public interface IFrontServiceClientFactory\n    {\n        IOrderService OrderService { get; } \n        INameService NameService { get; } \n    }\n"));
        assertTrue(cs.contains("    internal class FrontServiceClientFactoryInternal : IFrontServiceClientFactory\n"));
        assertTrue(cs.contains("    public static class FrontServiceClientFactory\n"));
        assertTrue(cs.contains("        public static IFrontServiceClientFactory InstanceInternal;\n"));
        assertTrue(cs.contains("    public interface IOrderService\n    {\n        void Print(StiReportType type, Guid orderId);\n    }\n\n"));
        assertTrue(cs.contains("    public interface INameService\n    {\n        List<string> GetNames();\n    }\n\n"));
        // Print is capitalized, the void method uses the non-generic Call, and the Java class name
        // and lowercase method name are passed as strings.
        String orderService = "    internal class OrderService : IOrderService\n    {\n        public void Print(StiReportType type, Guid orderId)"
                + " => ServiceCaller.Call(\"" + OrderService.class.getName() + "\", \"print\", type, orderId);\n    }\n\n";
        String nameService = "    internal class NameService : INameService\n    {\n        public List<string> GetNames()"
                + " => ServiceCaller.Call<List<string>>(\"" + NameService.class.getName() + "\", \"getNames\");\n    }\n\n";
        // The service classes come last, in argument order, followed by the closing namespace
        // brace.
        assertTrue(cs.endsWith(orderService + nameService + "}\n"));
    }

    @Test
    void recordsServiceThatCannotBeConvertedAndWritesTheOthers() {
        StringWriter out = new StringWriter();
        ErrorsHolder errorsHolder = new ErrorsHolder();
        List<ServiceCaller<?>> services = List.of(new ServiceCaller<>(GenericService.class), new ServiceCaller<>(NameService.class));
        // An empty module code and an in-memory writer, so nothing is written to disk.
        new CSharpServicesConverter(services, new ConverterConfig("Resto", ""), new PrintWriter(out), errorsHolder).convert();

        assertTrue(out.toString().contains("    internal class NameService : INameService\n"));
        assertFalse(errorsHolder.getErrors().isEmpty());
        // Every recorded error must come from GenericService, which shows that NameService
        // converted without error.
        assertTrue(errorsHolder.getErrors().stream().allMatch(error -> error.startsWith("Cannot convert service class " + GenericService.class.getName())));
    }
}
