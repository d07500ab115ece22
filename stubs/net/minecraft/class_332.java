// Stand-in for Minecraft 1.20.1's DrawContext (intermediary name), written for this project.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * GUI drawing onto a BufferedImage (headless), through the pose of its matrix stack. Text is drawn
 * glyph by glyph in the font's AWT face, one fixed advance per character, in the character's
 * colour; each text drawn is also listed with where it landed on screen.
 */
public class class_332 {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final class_4587 matrices = new class_4587();
    public final List<DrawnText> drawnText = new ArrayList<>();

    public class_332(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.graphics = image.createGraphics();
    }

    /** A text as drawn: its characters, and its top-left corner and width in screen pixels. */
    public record DrawnText(String text, int x, int y, int width) {
    }

    /** What was painted (can be written as a PNG with ImageIO). */
    public BufferedImage image() {
        return image;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public int method_51421() {
        return image.getWidth();
    }

    public int method_51443() {
        return image.getHeight();
    }

    /** fill: ARGB colour, blended over what is there. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Matrix4f pose = matrices.method_23760().method_23761();
        Vector3f a = pose.transformPosition(x1, y1, 0, new Vector3f());
        Vector3f b = pose.transformPosition(x2, y2, 0, new Vector3f());
        int left = Math.max(0, Math.round(Math.min(a.x, b.x)));
        int right = Math.min(image.getWidth(), Math.round(Math.max(a.x, b.x)));
        int top = Math.max(0, Math.round(Math.min(a.y, b.y)));
        int bottom = Math.min(image.getHeight(), Math.round(Math.max(a.y, b.y)));
        float alpha = (color >>> 24) / 255.0F;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                image.setRGB(x, y, blend(image.getRGB(x, y), color, alpha));
            }
        }
    }

    /** fill in a render layer (the layer only changes how the GPU would blend). */
    public void method_51739(class_1921 layer, int x1, int y1, int x2, int y2, int color) {
        method_25294(x1, y1, x2, y2, color);
    }

    /** drawBorder */
    public void method_49601(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** drawItem: a 16x16 grey icon for a non-empty stack (item models are not rebuilt). */
    public void method_51427(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) {
            method_25294(x, y, x + 16, y + 16, 0xFF8B8B8B);
        }
    }

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        return method_51430(font, class_5481.method_30747(text, class_2583.field_24360), x, y, color, shadow);
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51430(font, text.method_30937(), x, y, color, shadow);
    }

    /** drawText: a style's colour wins over the given one; the shadow is a quarter-bright copy one pixel down-right. */
    public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        int base = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        Matrix4f pose = matrices.method_23760().method_23761();
        graphics.setTransform(new AffineTransform(pose.m00(), pose.m01(), pose.m10(), pose.m11(), pose.m30(), pose.m31()));
        graphics.setFont(font.glyphs);
        StringBuilder plain = new StringBuilder();
        int[] pen = {x};
        text.accept((index, style, codePoint) -> {
            class_5251 styleColor = style.method_10973();
            int glyphColor = styleColor == null ? base : (base & 0xFF000000) | styleColor.method_27716();
            String glyph = Character.toString(codePoint);
            if (shadow) {
                graphics.setColor(new Color((glyphColor & 0xFF000000) | (glyphColor & 0xFCFCFC) >> 2, true));
                graphics.drawString(glyph, pen[0] + 1, y + 8);
            }
            graphics.setColor(new Color(glyphColor, true));
            graphics.drawString(glyph, pen[0], y + 7);
            plain.appendCodePoint(codePoint);
            pen[0] += class_327.ADVANCE;
            return true;
        });
        Vector3f start = pose.transformPosition(x, y, 0, new Vector3f());
        Vector3f end = pose.transformPosition(pen[0], y, 0, new Vector3f());
        drawnText.add(new DrawnText(plain.toString(), Math.round(start.x), Math.round(start.y), Math.round(end.x - start.x)));
        return shadow ? pen[0] + 1 : pen[0];
    }

    /** drawTextWithShadow */
    public int method_25303(class_327 font, String text, int x, int y, int color) {
        return method_51433(font, text, x, y, color, true);
    }

    public int method_35720(class_327 font, class_5481 text, int x, int y, int color) {
        return method_51430(font, text, x, y, color, true);
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        class_5481 ordered = text.method_30937();
        method_51430(font, ordered, centerX - font.method_30880(ordered) / 2, y, color, true);
    }

    public void method_35719(class_327 font, class_5481 text, int centerX, int y, int color) {
        method_51430(font, text, centerX - font.method_30880(text) / 2, y, color, true);
    }

    private static int blend(int under, int over, float alpha) {
        int r = Math.round(((over >> 16) & 0xFF) * alpha + ((under >> 16) & 0xFF) * (1 - alpha));
        int g = Math.round(((over >> 8) & 0xFF) * alpha + ((under >> 8) & 0xFF) * (1 - alpha));
        int b = Math.round((over & 0xFF) * alpha + (under & 0xFF) * (1 - alpha));
        int a = Math.round(255 * alpha + ((under >>> 24) & 0xFF) * (1 - alpha));
        return a << 24 | r << 16 | g << 8 | b;
    }
}
