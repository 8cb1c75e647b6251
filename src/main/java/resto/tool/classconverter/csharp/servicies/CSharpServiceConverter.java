package resto.tool.classconverter.csharp.servicies;

import java.io.PrintWriter;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.util.StringUtils;

import resto.rpc.ServiceCaller;
import resto.tool.classconverter.ConverterConfig;
import resto.tool.classconverter.ErrorsHolder;
import resto.tool.classconverter.csharp.CSharpAccessModifier.Mod;
import resto.tool.classconverter.csharp.CSharpBaseConverter;

/**
 * Writes a Java service interface's C# interface, and the class that hands its calls to the C# side.
 */
public class CSharpServiceConverter extends CSharpBaseConverter {

    /**
     * Maps Java classes to C# type names; toCSharpType falls back to the simple name for any class
     * not listed here.
     */
    private static final Map<Class<?>, String> CSHARP_TYPES = new HashMap<>();

    static {
        List<Class<?>> primitives = List.of(boolean.class, byte.class, short.class, int.class, long.class, float.class, double.class, char.class);
        List<Class<?>> boxes = List.of(Boolean.class, Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class, Character.class);
        // The two lists are index-aligned, so each primitive is paired with its box by position.
        for (int i = 0; i < primitives.size(); i++) {
            // Primitive names are spelled like C# keywords except boolean, which becomes bool;
            // each box gets the nullable form, so Integer gives int?.
            String name = primitives.get(i) == boolean.class ? "bool" : primitives.get(i).getName();
            CSHARP_TYPES.put(primitives.get(i), name);
            CSHARP_TYPES.put(boxes.get(i), name + "?");
        }
        CSHARP_TYPES.put(void.class, "void");
        CSHARP_TYPES.put(String.class, "string");
        CSHARP_TYPES.put(UUID.class, "Guid");
        CSHARP_TYPES.put(BigDecimal.class, "decimal");
        CSHARP_TYPES.put(Date.class, "DateTime");
    }

    @NotNull
    private final ServiceCaller<?> service;

    public CSharpServiceConverter(@NotNull ServiceCaller<?> service, @NotNull ConverterConfig config, @NotNull PrintWriter pw, @NotNull ErrorsHolder errorsHolder) {
        super(config, pw, errorsHolder);
        this.service = service;
    }

    @NotNull
    public Class<?> getServiceClass() {
        return service.getServiceClass();
    }

    @Override
    public void convert() {
        writeServiceInterface();
        writeServiceClass();
    }

    public void writeServiceInterface() {
        // Every member is converted before anything is printed, so a failure leaves no half-written type.
        List<String> members = getMethods().stream().map(method -> getSignature(method) + ";").collect(Collectors.toList());
        // For a service named OrderService this prints public interface IOrderService, since
        // Mod.PUBLIC renders as its lowercase keyword.
        writeType(Mod.PUBLIC + " interface I" + getServiceClass().getSimpleName(), members);
    }

    public void writeServiceClass() {
        String name = getServiceClass().getSimpleName();
        List<String> members = getMethods().stream().map(this::getCallingMethod).collect(Collectors.toList());
        // The class keeps the Java simple name and implements the I-prefixed interface written
        // just before it.
        writeType(Mod.INTERNAL + " class " + name + " : I" + name, members);
    }

    /**
     * Indents the declaration by four spaces and members by eight to sit inside the namespace
     * braces; the trailing blank line separates consecutive types.
     */
    private void writeType(@NotNull String declaration, @NotNull List<String> members) {
        pw.println("    " + declaration);
        pw.println("    {");
        members.forEach(member -> pw.println("        " + member));
        pw.println("    }");
        pw.println();
    }

    @NotNull
    private List<Method> getMethods() {
        // Sorting by name, then by the full Method string for overloads, fixes an order that
        // reflection does not guarantee and keeps interface and class members aligned.
        return Arrays.stream(getServiceClass().getMethods())
                .sorted(Comparator.comparing(Method::getName).thenComparing(Method::toString))
                .collect(Collectors.toList());
    }

    @NotNull
    private String getSignature(@NotNull Method method) {
        // Names come from Parameter.getName, which yields arg0, arg1 and so on unless parameter
        // names were kept at compile time.
        String parameters = Arrays.stream(method.getParameters())
                .map(parameter -> toCSharpType(parameter.getParameterizedType()) + " " + parameter.getName())
                .collect(Collectors.joining(", "));
        // The method name is capitalized for C#, so getNames becomes GetNames.
        return toCSharpType(method.getGenericReturnType()) + " " + StringUtils.capitalize(method.getName()) + "(" + parameters + ")";
    }

    @NotNull
    private String getCallingMethod(@NotNull Method method) {
        // Void methods use the non-generic Call; otherwise the C# return type becomes the type
        // argument, so List<String> getNames gives Call<List<string>>.
        String typeArgument = method.getReturnType() == void.class ? "" : "<" + toCSharpType(method.getGenericReturnType()) + ">";
        // Each argument carries its own leading comma, so a method with no parameters adds nothing
        // after the method-name string.
        String arguments = Arrays.stream(method.getParameters()).map(parameter -> ", " + parameter.getName()).collect(Collectors.joining());
        return String.format("%s %s => ServiceCaller.Call%s(\"%s\", \"%s\"%s);",
                Mod.PUBLIC, getSignature(method), typeArgument, getServiceClass().getName(), method.getName(), arguments);
    }

    @NotNull
    private static String toCSharpType(@NotNull Type type) {
        // Any collection becomes List and any map Dictionary, with their type arguments converted
        // recursively. Other generic classes drop their arguments and use the raw simple name.
        if (type instanceof ParameterizedType parameterized && parameterized.getRawType() instanceof Class<?> raw) {
            Type[] arguments = parameterized.getActualTypeArguments();
            if (Collection.class.isAssignableFrom(raw)) {
                return "List<" + toCSharpType(arguments[0]) + ">";
            }
            if (Map.class.isAssignableFrom(raw)) {
                return "Dictionary<" + toCSharpType(arguments[0]) + ", " + toCSharpType(arguments[1]) + ">";
            }
            return raw.getSimpleName();
        }
        // A generic element type keeps its mapping, so List<String>[] gives List<string>[].
        if (type instanceof GenericArrayType array) {
            return toCSharpType(array.getGenericComponentType()) + "[]";
        }
        // A type variable or a wildcard has no C# form here.
        if (!(type instanceof Class<?> c)) {
            // GenericService in the test fails here on its return type T.
            throw new IllegalArgumentException("No C# type for " + type.getTypeName());
        }
        // Plain arrays recurse on the component type, so int[][] gives int[][].
        if (c.isArray()) {
            return toCSharpType(c.getComponentType()) + "[]";
        }
        // Unmapped classes keep their simple name, as the test expects for StiReportType.
        return CSHARP_TYPES.getOrDefault(c, c.getSimpleName());
    }
}
