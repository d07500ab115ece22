// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import com.google.gson.JsonObject;
import java.util.Objects;

/** Style: immutable; null fields are inherited from a parent style. */
public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null);
    /**
     * Only the color and five flags are kept here; Minecraft's Style also carries click and hover
     * events, an insertion string and a font.
     */
    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;

    private class_2583(Integer color, Boolean bold, Boolean italic, Boolean underlined,
                       Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    /** getColor */
    public class_5251 method_10973() {
        return color == null ? null : new class_5251(color);
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb & 0xFFFFFF, bold, italic, underlined, strikethrough, obfuscated);
    }

    public class_2583 method_10978(Boolean value) {
        return new class_2583(color, bold, value, underlined, strikethrough, obfuscated);
    }

    public class_2583 method_27707(class_124 formatting) {
        if (formatting == class_124.field_1070) {
            return field_24360;
        }
        if (formatting.method_543()) {
            return method_36139(formatting.method_532());
        }
        return switch (formatting) {
            case field_1067 -> new class_2583(color, true, italic, underlined, strikethrough, obfuscated);
            case field_1056 -> new class_2583(color, bold, true, underlined, strikethrough, obfuscated);
            case field_1073 -> new class_2583(color, bold, italic, true, strikethrough, obfuscated);
            case field_1055 -> new class_2583(color, bold, italic, underlined, true, obfuscated);
            default -> new class_2583(color, bold, italic, underlined, strikethrough, true);
        };
    }

    /** withParent: fields unset here are taken from the parent. */
    public class_2583 method_27702(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated);
    }

    /** Adds the fields set here to a text's JSON. */
    void writeTo(JsonObject json) {
        if (color != null) {
            // Every color is written as hex here, while Minecraft writes a color that came from a
            // formatting code by its name, such as red.
            json.addProperty("color", String.format("#%06X", color));
        }
        String[] names = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};
        Boolean[] values = {bold, italic, underlined, strikethrough, obfuscated};
        for (int i = 0; i < names.length; i++) {
            if (values[i] != null) {
                json.addProperty(names[i], values[i]);
            }
        }
    }

    /** Reads the fields writeTo wrote. */
    static class_2583 readFrom(JsonObject json) {
        Boolean[] values = new Boolean[5];
        String[] names = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};
        for (int i = 0; i < names.length; i++) {
            values[i] = json.has(names[i]) ? json.get(names[i]).getAsBoolean() : null;
        }
        Integer color = json.has("color") ? Integer.parseInt(json.get("color").getAsString().substring(1), 16) : null;
        return new class_2583(color, values[0], values[1], values[2], values[3], values[4]);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? null : String.format("#%06X", color)) + ", bold=" + bold
                + ", italic=" + italic + ", underlined=" + underlined + ", strikethrough=" + strikethrough
                + ", obfuscated=" + obfuscated + "}";
    }
}
