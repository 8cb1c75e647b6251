/*
 * Base for the C# source writers. Each subclass implements convert and prints through the writer,
 * config and error collector given at construction. writeCSharpHeader opens a namespace block that
 * writeCSharpFooter closes, so callers must pair the two around the types they write.
 */
package resto.tool.classconverter.csharp;

import java.io.PrintWriter;

import org.jetbrains.annotations.NotNull;

import resto.tool.classconverter.ConverterConfig;
import resto.tool.classconverter.ErrorsHolder;

public abstract class CSharpBaseConverter {

    @NotNull
    protected final ConverterConfig config;

    @NotNull
    protected final PrintWriter pw;

    @NotNull
    protected final ErrorsHolder errorsHolder;

    protected CSharpBaseConverter(@NotNull ConverterConfig config, @NotNull PrintWriter pw, @NotNull ErrorsHolder errorsHolder) {
        this.config = config;
        this.pw = pw;
        this.errorsHolder = errorsHolder;
    }

    public abstract void convert();

    protected void writeCSharpHeader() {
        pw.println("using System;");
        pw.println("using System.Collections.Generic;");
        pw.println();
        pw.println("namespace " + config.getNamespace());
        pw.println("{");
    }

    protected void writeCSharpFooter() {
        pw.println("}");
    }

    @NotNull
    protected String withModuleCode(@NotNull String name) {
        // Plain prefixing: module code Front turns Factory into FrontFactory, and an empty code
        // leaves the name unchanged.
        return config.getModuleCode() + name;
    }
}
