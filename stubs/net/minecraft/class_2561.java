// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** Text. */
public interface class_2561 {
    static class_5250 method_43470(String literal) {
        return new class_5250(literal, false);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(key, true);
    }

    /** translatable with arguments */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(key, true, args);
    }

    static class_5250 method_43473() {
        return new class_5250("", false);
    }

    /** The plain string: own content then siblings' (translation keys stand for themselves). */
    String getString();

    /** getStyle */
    class_2583 method_10866();

    /** asOrderedText: the characters with their styles, for drawing and measuring. */
    class_5481 method_30937();

    /** The text as JSON, as a stack keeps its custom name. */
    String toJson();
}
