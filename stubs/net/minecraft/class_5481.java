// Stand-in for Minecraft 1.20.1's OrderedText (intermediary name), written for this project.
package net.minecraft;

import java.util.List;

/** Styled characters handed one by one to a visitor; false from the visitor stops the walk. */
@FunctionalInterface
public interface class_5481 {
    class_5481 field_26385 = visitor -> true;

    boolean accept(class_5224 visitor);

    /** styled: one code point. */
    static class_5481 method_30741(int codePoint, class_2583 style) {
        return visitor -> visitor.accept(0, style, codePoint);
    }

    /** styledForwardsVisitedString */
    static class_5481 method_30747(String text, class_2583 style) {
        return visitor -> {
            for (int i = 0; i < text.length(); ) {
                int codePoint = text.codePointAt(i);
                if (!visitor.accept(i, style, codePoint)) {
                    return false;
                }
                i += Character.charCount(codePoint);
            }
            return true;
        };
    }

    /** concat */
    static class_5481 method_30749(List<class_5481> parts) {
        return visitor -> {
            for (class_5481 part : parts) {
                if (!part.accept(visitor)) {
                    return false;
                }
            }
            return true;
        };
    }
}
