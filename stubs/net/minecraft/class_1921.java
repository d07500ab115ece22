// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** RenderLayer: only named; the stand-in's GUI painter draws every layer alike. */
public final class class_1921 {
    private static final class_1921 GUI_TEXT_HIGHLIGHT = new class_1921("gui_text_highlight");
    private static final class_1921 GUI_OVERLAY = new class_1921("gui_overlay");
    private final String name;

    private class_1921(String name) {
        this.name = name;
    }

    /** getGuiTextHighlight */
    public static class_1921 method_51785() {
        return GUI_TEXT_HIGHLIGHT;
    }

    /** getGuiOverlay */
    public static class_1921 method_51786() {
        return GUI_OVERLAY;
    }

    @Override
    public String toString() {
        return name;
    }
}
