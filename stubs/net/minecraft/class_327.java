// Stand-in for Minecraft 1.20.1's TextRenderer (intermediary name), written for this project.
package net.minecraft;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

/** A fixed-width font: every character advances 6 pixels; lines are 9 pixels high. */
public class class_327 {
    public static final int ADVANCE = 6;
    public final int field_2000 = 9;
    /** The face glyphs are drawn in: a monospaced font sized so that a glyph is ADVANCE wide. */
    final Font glyphs;

    public class_327() {
        Font base = new Font(Font.MONOSPACED, Font.PLAIN, 12);
        double width = base.getStringBounds("M", new FontRenderContext(null, false, false)).getWidth();
        glyphs = base.deriveFont((float) (12 * ADVANCE / width));
    }

    /** getWidth */
    public int method_1727(String text) {
        return text.codePointCount(0, text.length()) * ADVANCE;
    }

    public int method_27525(class_2561 text) {
        return method_30880(text.method_30937());
    }

    public int method_30880(class_5481 text) {
        int[] count = {0};
        text.accept((index, style, codePoint) -> {
            count[0]++;
            return true;
        });
        return count[0] * ADVANCE;
    }

    /** trimToWidth: the longest start of the text that fits. */
    public String method_27523(String text, int maxWidth) {
        int fit = Math.max(0, maxWidth / ADVANCE);
        return text.codePointCount(0, text.length()) <= fit ? text : text.substring(0, text.offsetByCodePoints(0, fit));
    }

    /** wrapLines: breaks after the last space that fits, or inside a word longer than a line. */
    public List<class_5481> method_1728(class_2561 text, int maxWidth) {
        List<class_2583> styles = new ArrayList<>();
        List<Integer> codePoints = new ArrayList<>();
        text.method_30937().accept((index, style, codePoint) -> {
            styles.add(style);
            codePoints.add(codePoint);
            return true;
        });
        int perLine = Math.max(1, maxWidth / ADVANCE);
        List<class_5481> lines = new ArrayList<>();
        int start = 0;
        while (start < codePoints.size()) {
            int end = Math.min(codePoints.size(), start + perLine);
            int next = end;
            for (int i = start; i <= end && i < codePoints.size(); i++) {
                if (codePoints.get(i) == '\n') {
                    end = i;
                    next = i + 1;
                    break;
                }
            }
            if (next == end && end < codePoints.size()) {
                for (int i = end; i > start; i--) {
                    if (codePoints.get(i) == ' ') {
                        end = i;
                        next = i + 1;
                        break;
                    }
                }
            }
            List<class_5481> glyphs = new ArrayList<>();
            for (int i = start; i < end; i++) {
                glyphs.add(class_5481.method_30741(codePoints.get(i), styles.get(i)));
            }
            lines.add(class_5481.method_30749(glyphs));
            start = next;
        }
        return lines;
    }
}
