/*
 * Writes one C# source of service clients to the shared PrintWriter: a header, a client factory
 * for every ServiceCaller, then an interface and a class per service, then a footer. The factory
 * has three parts: a public interface with one getter per service, an internal class that builds
 * each client lazily, and a public static class whose static getters forward to a factory
 * instance. The per-service interfaces and classes are written by CSharpServiceConverter instances
 * that share the same config, writer and error holder. Failures for a single service are recorded
 * in errorsHolder, and output goes on with the next service.
 */
package resto.tool.classconverter.csharp.servicies;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.util.StringUtils;

import resto.rpc.ServiceCaller;
import resto.tool.classconverter.ConverterConfig;
import resto.tool.classconverter.ErrorsHolder;
import resto.tool.classconverter.csharp.CSharpAccessModifier.Mod;
import resto.tool.classconverter.csharp.CSharpBaseConverter;
import resto.utils.log4j.RestoLogger;

public class CSharpServicesConverter extends CSharpBaseConverter {

    private static final RestoLogger LOG = RestoLogger.getLogger();

    @NotNull
    private final Collection<ServiceCaller<?>> services;

    public CSharpServicesConverter(@NotNull Collection<ServiceCaller<?>> services, @NotNull ConverterConfig config, @NotNull PrintWriter pw, @NotNull ErrorsHolder errorsHolder) {
        super(config, pw, errorsHolder);
        this.services = services;
    }

    @Override
    public void convert() {

        // The factory must come after the header and before the footer so it lands inside whatever
        // the header opens.
        writeCSharpHeader();
        writeServiceFactory();
        convertServices();
        writeCSharpFooter();
    }

    private void writeServiceFactory() {
        LOG.info("Creating service client factory");

        pw.println("    " + Mod.PUBLIC + " interface " + getInterfaceName("ServiceClientFactory"));
        pw.println("    {");
        writeServiceFactoryGetters();
        pw.println("    }");

        pw.println();

        // The internal implementation pairs one private Lazy field with one public getter per
        // service, so a client is built only when first requested.
        pw.println("    " + Mod.INTERNAL + " class " + withModuleCode("ServiceClientFactoryInternal") + " : " + getInterfaceName("ServiceClientFactory"));
        pw.println("    {");
        writeServiceFactoriesImplFields();
        writeServiceFactoriesImplGetters();
        pw.println("    }");

        pw.println();

        // Under NETSTANDARD2_0 the instance is read from a public field that callers must set;
        // otherwise it is resolved from the DiHelper container on every access.
        pw.println("    " + Mod.PUBLIC + " static class " + withModuleCode("ServiceClientFactory"));
        pw.println("    {");
        pw.println("#if NETSTANDARD2_0");
        pw.println("        public static " + getInterfaceName("ServiceClientFactory") + " InstanceInternal;");
        pw.println("#endif");

        pw.println("        " + Mod.PRIVATE + " static " + getInterfaceName("ServiceClientFactory") + " Instance");
        pw.println("        {");
            pw.println("            get {");
            pw.println("#if NETSTANDARD2_0");
            pw.println("                 return InstanceInternal;");
            pw.println("#else");
            pw.println("                 return DiHelper.GetFactoryContainer().Resolve<" + getInterfaceName("ServiceClientFactory") + ">();");
            pw.println("#endif");
            pw.println("            }");
        pw.println("        }");
        writeServiceFactoriesGettersImpl();
        pw.println("    }");
    }

    @NotNull
    private String getInterfaceName(@NotNull String defaultName) {
        // Interface names are the module-coded name with a leading 'I', e.g.
        // "ServiceClientFactory" becomes 'I' followed by withModuleCode("ServiceClientFactory").
        return 'I' + withModuleCode(defaultName);
    }

    private void writeServiceFactoryGetters() {
        for (ServiceCaller<?> service : services) {
            try {
                String name = service.getServiceClass().getSimpleName();
                // A service class with simple name OrderService yields "IOrderService OrderService
                // { get; }", so the generated interface name is assumed to be 'I' plus the Java
                // simple name.
                pw.printf("        I%s %s { get; } ", name, name);
                pw.println();
            } catch (Exception e) {
                // The failing service is only logged, so its getter is missing while the loop
                // writes the rest.
                errorsHolder.appendError(String.format("Cannot add getter to service %s", service.getServiceClass().getName()), e);
            }
        }
    }

    private void writeServiceFactoriesImplFields() {
        for (ServiceCaller<?> service : services) {
            try {
                String name = service.getServiceClass().getSimpleName();
                // The field name is the uncapitalized simple name, e.g. orderService; the getters
                // in writeServiceFactoriesImplGetters must use the same uncapitalize rule to
                // reference it.
                pw.printf("        %s readonly Lazy<I%s> %s = new Lazy<I%s>(() => new %s());", Mod.PRIVATE, name, StringUtils.uncapitalize(name), name, name);
                pw.println();
            } catch (Exception e) {
                errorsHolder.appendError(String.format("Cannot add field for service %s", service.getServiceClass().getName()), e);
            }
        }
    }

    private void writeServiceFactoriesImplGetters() {
        for (ServiceCaller<?> service : services) {
            try {
                String name = service.getServiceClass().getSimpleName();
                // Reading Value triggers construction on first access and returns the cached
                // client afterward.
                pw.printf("        %s I%s %s => %s.Value;", Mod.PUBLIC, name, name, StringUtils.uncapitalize(name));
                pw.println();
            } catch (Exception e) {
                errorsHolder.appendError(String.format("Cannot add getter to service %s", service.getServiceClass().getName()), e);
            }
        }
    }

    private void writeServiceFactoriesGettersImpl() {
        for (ServiceCaller<?> service : services) {
            try {
                String name = service.getServiceClass().getSimpleName();
                // Each static property forwards to the property of the same name on Instance, so
                // it relies on a matching getter in the interface.
                pw.printf("        %s static I%s %s ", Mod.PUBLIC, name, name);
                pw.println();
                pw.println("        {");
                pw.printf("            get { return Instance.%s; } ", name);
                pw.println();
                pw.println("        }");
            } catch (Exception e) {
                errorsHolder.appendError(String.format("Cannot add getter to service %s", service.getServiceClass().getName()), e);
            }
        }
    }

    private void convertServices() {
        // Collected into a list so the same converters are reused for both passes below; a stream
        // could be consumed only once.
        Iterable<CSharpServiceConverter> serviceGenerators = services.stream()
                .map(service -> new CSharpServiceConverter(service, config, pw, errorsHolder))
                .collect(Collectors.toList());

        // Every service interface is written before any service class.
        convertServices(serviceGenerators, CSharpServiceConverter::writeServiceInterface);
        convertServices(serviceGenerators, CSharpServiceConverter::writeServiceClass);
    }

    private void convertServices(@NotNull Iterable<CSharpServiceConverter> serviceGenerators, @NotNull Consumer<CSharpServiceConverter> operation) {
        for (CSharpServiceConverter serviceGenerator : serviceGenerators) {
            try {
                operation.accept(serviceGenerator);
            } catch (Exception e) {
                // A converter that throws is recorded and skipped, and the other services are
                // still written in this pass.
                errorsHolder.appendError(String.format("Cannot convert service class %s", serviceGenerator.getServiceClass().getName()), e);
            }
        }
    }
}
