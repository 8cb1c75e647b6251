package resto.tool.classconverter.csharp;

public final class CSharpAccessModifier {

    public enum Mod {
        PUBLIC, INTERNAL, PRIVATE;

        /**
         * The C# keyword, so that a modifier can be concatenated into the output.
         */
        @Override
        public String toString() {
            return name().toLowerCase();
        }
    }
}
