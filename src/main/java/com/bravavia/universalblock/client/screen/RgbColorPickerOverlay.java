/*
 * A modal RGB color picker that a host screen draws on top of itself and feeds with render, mouse
 * and key events, passing the current screen size each time. The color is held twice: 8-bit red,
 * green and blue channels, and hue, saturation and value floats in 0..1. Dragging the square or
 * the hue strip rewrites the channels from HSV, and dragging a channel slider recomputes HSV. A
 * left press picks a drag target, later drags update only that target, and a release clears it.
 * Done or Enter passes the packed 0xRRGGBB to apply, while Cancel or Escape runs cancel. Every
 * event method returns true.
 */
package com.bravavia.universalblock.client.screen;

import java.util.function.IntConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
final class RgbColorPickerOverlay {
    private static final int PANEL_WIDTH = 340;
    private static final int PANEL_HEIGHT = 226;
    /**
     * Side length of the saturation/value square, and also the height of the hue strip.
     */
    private static final int SV_SIZE = 128;
    private static final int HUE_WIDTH = 12;
    private static final int RGB_WIDTH = 136;
    private static final int RGB_HEIGHT = 10;
    /**
     * Z offset applied before drawing, so the overlay sits in front of whatever the host screen
     * has already drawn.
     */
    private static final int FOREGROUND_DEPTH = 500;

    private final IntConsumer apply;
    private final Runnable cancel;

    /**
     * Channels range 0..255, and hue, saturation and value range 0..1. Each edit path updates the
     * other set, so both always describe the same color.
     */
    private int red;
    private int green;
    private int blue;
    private float hue;
    private float saturation;
    private float value;
    /**
     * Set by a left press, read by drags, cleared on release.
     */
    private DragTarget dragTarget = DragTarget.NONE;

    RgbColorPickerOverlay(int color, IntConsumer apply, Runnable cancel) {
        this.apply = apply;
        this.cancel = cancel;
        // Only the low 24 bits are used; any alpha in color is dropped.
        setRgb(color);
    }

    void render(class_332 graphics, class_327 font, int screenWidth, int screenHeight, int mouseX, int mouseY) {
        Layout layout = layout(screenWidth, screenHeight);
        // Pushes the pose stack and pops it again at the end of render; the push and pop must stay
        // paired.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(0.0F, 0.0F, FOREGROUND_DEPTH);
        // Dims the whole screen with nearly opaque black before drawing the panel.
        graphics.method_25294(0, 0, screenWidth, screenHeight, 0xE8000000);
        graphics.method_25294(layout.panelX, layout.panelY, layout.panelX + PANEL_WIDTH, layout.panelY + PANEL_HEIGHT, 0xFF252525);
        graphics.method_49601(layout.panelX, layout.panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFFE0E0E0);
        graphics.method_27534(font, class_2561.method_43471("screen.universal_block.rgb.title"), layout.panelX + (PANEL_WIDTH / 2), layout.panelY + 9, 0xFFFFFF);

        drawSaturationValue(graphics, layout);
        drawHue(graphics, layout);
        drawRgbSlider(graphics, font, layout, 0, red, "R", layout.redY);
        drawRgbSlider(graphics, font, layout, 1, green, "G", layout.greenY);
        drawRgbSlider(graphics, font, layout, 2, blue, "B", layout.blueY);

        int rgb = rgb();
        // Hex readout, for example red 255, green 128, blue 0 prints #FF8000.
        graphics.method_51433(font, String.format("#%06X", rgb), layout.rightX, layout.panelY + 145, 0xFFFFFF, false);
        // The 58x24 swatch forces full alpha, because rgb() carries none.
        graphics.method_25294(layout.rightX, layout.panelY + 160, layout.rightX + 58, layout.panelY + 184, 0xFF000000 | rgb);
        graphics.method_49601(layout.rightX, layout.panelY + 160, 58, 24, 0xFFFFFFFF);

        drawButton(graphics, font, layout.ok, class_2561.method_43471("gui.done"), layout.ok.contains(mouseX, mouseY));
        drawButton(graphics, font, layout.cancel, class_2561.method_43471("gui.cancel"), layout.cancel.contains(mouseX, mouseY));
        graphics.method_51448().method_22909();
    }

    boolean mouseClicked(double mouseX, double mouseY, int button, int screenWidth, int screenHeight) {
        // Non-left buttons are swallowed without doing anything.
        if (button != 0) {
            return true;
        }
        Layout layout = layout(screenWidth, screenHeight);
        if (layout.ok.contains(mouseX, mouseY)) {
            apply.accept(rgb());
            return true;
        }
        if (layout.cancel.contains(mouseX, mouseY)) {
            cancel.run();
            return true;
        }
        if (layout.sv.contains(mouseX, mouseY)) {
            dragTarget = DragTarget.SATURATION_VALUE;
        } else if (layout.hue.contains(mouseX, mouseY)) {
            dragTarget = DragTarget.HUE;
        } else if (layout.red.contains(mouseX, mouseY)) {
            dragTarget = DragTarget.RED;
        } else if (layout.green.contains(mouseX, mouseY)) {
            dragTarget = DragTarget.GREEN;
        } else if (layout.blue.contains(mouseX, mouseY)) {
            dragTarget = DragTarget.BLUE;
        } else {
            dragTarget = DragTarget.NONE;
            return true;
        }
        // Applies the pressed position at once, so a single click sets a value without any
        // dragging.
        updateFromMouse(mouseX, mouseY, layout);
        return true;
    }

    boolean mouseDragged(double mouseX, double mouseY, int button, int screenWidth, int screenHeight) {
        // A drag that began outside every control has no target and is ignored.
        if (button != 0 || dragTarget == DragTarget.NONE) {
            return true;
        }
        updateFromMouse(mouseX, mouseY, layout(screenWidth, screenHeight));
        return true;
    }

    boolean mouseReleased() {
        dragTarget = DragTarget.NONE;
        return true;
    }

    boolean keyPressed(int keyCode) {
        // Escape cancels, Enter / keypad Enter applies
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            cancel.run();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            apply.accept(rgb());
            return true;
        }
        // Every other key is consumed as well, so the host never sees it while the overlay is
        // open.
        return true;
    }

    private void drawSaturationValue(class_332 graphics, Layout layout) {
        // Draws in 2x2 cells, which is 64x64 fills per frame. Saturation rises from left to right,
        // and value falls from 1 at the top to 0 at the bottom.
        int step = 2;
        for (int y = 0; y < SV_SIZE; y += step) {
            float sampleValue = 1.0F - (y / (float) (SV_SIZE - 1));
            for (int x = 0; x < SV_SIZE; x += step) {
                float sampleSaturation = x / (float) (SV_SIZE - 1);
                int color = hsvToRgb(hue, sampleSaturation, sampleValue);
                graphics.method_25294(
                        layout.sv.x + x,
                        layout.sv.y + y,
                        layout.sv.x + Math.min(SV_SIZE, x + step),
                        layout.sv.y + Math.min(SV_SIZE, y + step),
                        0xFF000000 | color);
            }
        }
        graphics.method_49601(layout.sv.x, layout.sv.y, layout.sv.width, layout.sv.height, 0xFFFFFFFF);
        // Marker position from the stored HSV, for example saturation 0.5 gives round(63.5) = 64
        // px from the left edge.
        int markerX = layout.sv.x + Math.round(saturation * (SV_SIZE - 1));
        int markerY = layout.sv.y + Math.round((1.0F - value) * (SV_SIZE - 1));
        graphics.method_49601(markerX - 2, markerY - 2, 5, 5, 0xFFFFFFFF);
        graphics.method_49601(markerX - 1, markerY - 1, 3, 3, 0xFF000000);
    }

    private void drawHue(class_332 graphics, Layout layout) {
        int step = 2;
        for (int y = 0; y < SV_SIZE; y += step) {
            // Hue runs from 0 at the top to 1 at the bottom, at full saturation and value.
            float sampleHue = y / (float) (SV_SIZE - 1);
            int color = hsvToRgb(sampleHue, 1.0F, 1.0F);
            graphics.method_25294(
                    layout.hue.x,
                    layout.hue.y + y,
                    layout.hue.x + HUE_WIDTH,
                    layout.hue.y + Math.min(SV_SIZE, y + step),
                    0xFF000000 | color);
        }
        graphics.method_49601(layout.hue.x, layout.hue.y, layout.hue.width, layout.hue.height, 0xFFFFFFFF);
        int markerY = layout.hue.y + Math.round(hue * (SV_SIZE - 1));
        graphics.method_25294(layout.hue.x - 2, markerY - 1, layout.hue.x + HUE_WIDTH + 2, markerY + 2, 0xFFFFFFFF);
        graphics.method_25294(layout.hue.x, markerY, layout.hue.x + HUE_WIDTH, markerY + 1, 0xFF000000);
    }

    private void drawRgbSlider(class_332 graphics, class_327 font, Layout layout, int channel, int channelValue, String label, int y) {
        graphics.method_51433(font, label + " " + channelValue, layout.rightX, y - 11, 0xFFFFFF, false);
        for (int x = 0; x < RGB_WIDTH; x += 2) {
            // Maps the column to 0..255; x = 68 gives round(255 * 68 / 135) = 128.
            int sample = Math.round(255.0F * x / (RGB_WIDTH - 1));
            // The other two channels keep their current values, so the bar previews every color
            // reachable by moving this channel alone.
            int r = channel == 0 ? sample : red;
            int g = channel == 1 ? sample : green;
            int b = channel == 2 ? sample : blue;
            int color = (r << 16) | (g << 8) | b;
            graphics.method_25294(layout.rightX + x, y, layout.rightX + Math.min(RGB_WIDTH, x + 2), y + RGB_HEIGHT, 0xFF000000 | color);
        }
        graphics.method_49601(layout.rightX, y, RGB_WIDTH, RGB_HEIGHT, 0xFFFFFFFF);
        // A channel value of 255 puts the marker at the last column, rightX + 135.
        int markerX = layout.rightX + Math.round(channelValue / 255.0F * (RGB_WIDTH - 1));
        graphics.method_25294(markerX - 1, y - 2, markerX + 2, y + RGB_HEIGHT + 2, 0xFFFFFFFF);
        graphics.method_25294(markerX, y - 1, markerX + 1, y + RGB_HEIGHT + 1, 0xFF000000);
    }

    private void drawButton(class_332 graphics, class_327 font, Rect bounds, class_2561 label, boolean hovered) {
        int fill = hovered ? 0xFF7A7A7A : 0xFF555555;
        graphics.method_25294(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, fill);
        graphics.method_49601(bounds.x, bounds.y, bounds.width, bounds.height, 0xFFFFFFFF);
        // With a height of 20, the label starts (20 - 9) / 2 = 5 px below the top of the button.
        graphics.method_27534(font, label, bounds.x + bounds.width / 2, bounds.y + (bounds.height - 9) / 2, 0xFFFFFF);
    }

    private void updateFromMouse(double mouseX, double mouseY, Layout layout) {
        switch (dragTarget) {
            case SATURATION_VALUE -> {
                // Dividing by width - 1 maps the last pixel to exactly 1, Math.max keeps the
                // divisor at least 1, and clamping holds a pointer dragged outside to the edge.
                saturation = clamp01((float) ((mouseX - layout.sv.x) / Math.max(1.0D, layout.sv.width - 1.0D)));
                // Inverted, so that the top of the square means full value.
                value = 1.0F - clamp01((float) ((mouseY - layout.sv.y) / Math.max(1.0D, layout.sv.height - 1.0D)));
                setChannelsFromHsv();
            }
            case HUE -> {
                hue = clamp01((float) ((mouseY - layout.hue.y) / Math.max(1.0D, layout.hue.height - 1.0D)));
                setChannelsFromHsv();
            }
            case RED -> setChannel(0, sliderValue(mouseX, layout.red));
            case GREEN -> setChannel(1, sliderValue(mouseX, layout.green));
            case BLUE -> setChannel(2, sliderValue(mouseX, layout.blue));
            default -> {
            }
        }
    }

    private int sliderValue(double mouseX, Rect bounds) {
        // Works the same way as the square: a pointer 67.5 px right of the slider start gives 67.5
        // / 135 = 0.5, which rounds to 128.
        float ratio = clamp01((float) ((mouseX - bounds.x) / Math.max(1.0D, bounds.width - 1.0D)));
        return Math.round(ratio * 255.0F);
    }

    private void setChannel(int channel, int value) {
        // Any channel index other than 0 or 1 writes blue.
        if (channel == 0) {
            red = value;
        } else if (channel == 1) {
            green = value;
        } else {
            blue = value;
        }
        // Recomputes HSV, so the square, the strip and their markers follow slider edits.
        updateHsvFromRgb();
    }

    private void setRgb(int color) {
        red = (color >> 16) & 0xFF;
        green = (color >> 8) & 0xFF;
        blue = color & 0xFF;
        updateHsvFromRgb();
    }

    private int rgb() {
        return (red << 16) | (green << 8) | blue;
    }

    private void updateHsvFromRgb() {
        float r = red / 255.0F;
        float g = green / 255.0F;
        float b = blue / 255.0F;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float delta = max - min;

        if (delta == 0.0F) {
            hue = 0.0F;
        } else if (max == r) {
            // Java's % keeps the sign, so green below blue gives a negative hue, which the next
            // step wraps. For example, 255/0/128 gives -0.502 / 6 = -0.084, which becomes 0.916.
            hue = ((g - b) / delta) % 6.0F / 6.0F;
        } else if (max == g) {
            hue = (((b - r) / delta) + 2.0F) / 6.0F;
        } else {
            hue = (((r - g) / delta) + 4.0F) / 6.0F;
        }
        // Only the red-maximum branch can produce a negative hue here.
        if (hue < 0.0F) {
            hue += 1.0F;
        }
        // Black has max 0, so saturation is set to 0 instead of dividing by zero.
        saturation = max == 0.0F ? 0.0F : delta / max;
        value = max;
    }

    /**
     * HSV is not recomputed from the rounded channels, so hue and saturation survive a drag down
     * to black or gray. Only slider edits reset them, through updateHsvFromRgb, which sets hue to
     * 0 for any gray.
     */
    private void setChannelsFromHsv() {
        int rgb = hsvToRgb(hue, saturation, value);
        red = (rgb >> 16) & 0xFF;
        green = (rgb >> 8) & 0xFF;
        blue = rgb & 0xFF;
    }

    private static int hsvToRgb(float hue, float saturation, float value) {
        // Wraps hue into [0,1), so hue 1.0 at the bottom of the strip gives the same red as 0.
        float normalizedHue = hue - (float) Math.floor(hue);
        float chroma = value * saturation;
        float sector = normalizedHue * 6.0F;
        // x is the second-largest component, rising and falling within each sixth of the hue
        // circle. For example, hue 1/12 at full saturation and value gives sector 0.5, x = 0.5,
        // and an RGB of 255, 128, 0.
        float x = chroma * (1.0F - Math.abs((sector % 2.0F) - 1.0F));

        float r1;
        float g1;
        float b1;
        if (sector < 1.0F) {
            r1 = chroma; g1 = x; b1 = 0.0F;
        } else if (sector < 2.0F) {
            r1 = x; g1 = chroma; b1 = 0.0F;
        } else if (sector < 3.0F) {
            r1 = 0.0F; g1 = chroma; b1 = x;
        } else if (sector < 4.0F) {
            r1 = 0.0F; g1 = x; b1 = chroma;
        } else if (sector < 5.0F) {
            r1 = x; g1 = 0.0F; b1 = chroma;
        } else {
            r1 = chroma; g1 = 0.0F; b1 = x;
        }

        // Adds the same offset to every component, so the largest equals value.
        float match = value - chroma;
        int red = Math.round((r1 + match) * 255.0F);
        int green = Math.round((g1 + match) * 255.0F);
        int blue = Math.round((b1 + match) * 255.0F);
        return (red << 16) | (green << 8) | blue;
    }

    private static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    /**
     * Pure function of the screen size, called on every event, so hit testing always matches the
     * drawn positions. Example: width 854 gives panelX 257, and the sliders start at panelX + 178.
     */
    private static Layout layout(int screenWidth, int screenHeight) {
        int panelX = (screenWidth - PANEL_WIDTH) / 2;
        int panelY = (screenHeight - PANEL_HEIGHT) / 2;
        int svX = panelX + 14;
        int svY = panelY + 28;
        int hueX = svX + SV_SIZE + 8;
        int rightX = hueX + HUE_WIDTH + 16;
        // Slider rows are 39 px apart, and each label is drawn 11 px above its bar.
        int redY = panelY + 43;
        int greenY = panelY + 82;
        int blueY = panelY + 121;

        // Done and Cancel sit side by side along the bottom of the panel, 6 px apart.
        Rect ok = new Rect(panelX + 176, panelY + 195, 72, 20);
        Rect cancel = new Rect(panelX + 254, panelY + 195, 72, 20);
        return new Layout(
                panelX,
                panelY,
                rightX,
                redY,
                greenY,
                blueY,
                new Rect(svX, svY, SV_SIZE, SV_SIZE),
                new Rect(hueX, svY, HUE_WIDTH, SV_SIZE),
                new Rect(rightX, redY, RGB_WIDTH, RGB_HEIGHT),
                new Rect(rightX, greenY, RGB_WIDTH, RGB_HEIGHT),
                new Rect(rightX, blueY, RGB_WIDTH, RGB_HEIGHT),
                ok,
                cancel);
    }

    @Environment(EnvType.CLIENT)
    private enum DragTarget {
        NONE,
        SATURATION_VALUE,
        HUE,
        RED,
        GREEN,
        BLUE
    }

    @Environment(EnvType.CLIENT)
    private record Layout(
            int panelX,
            int panelY,
            int rightX,
            int redY,
            int greenY,
            int blueY,
            Rect sv,
            Rect hue,
            Rect red,
            Rect green,
            Rect blue,
            Rect ok,
            Rect cancel) {
    }

    @Environment(EnvType.CLIENT)
    private record Rect(int x, int y, int width, int height) {
        boolean contains(double mouseX, double mouseY) {
            // Half-open bounds: the left and top edges are inside, the right and bottom edges are
            // not, so rectangles that touch never both match.
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        }
    }
}
