// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;

/** MutableText: literal or translatable content, a style and appended siblings. */
public class class_5250 implements class_2561 {
    private final String content;
    private final boolean translatable;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String content, boolean translatable, Object... args) {
        this.content = content;
        this.translatable = translatable;
        this.args = args;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** fillStyle: the given style's set fields override this text's. */
    public class_5250 method_27696(class_2583 given) {
        this.style = given.method_27702(style);
        return this;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    /** Own content in this style, then siblings, which inherit it (no translations are loaded: keys show). */
    @Override
    public class_5481 method_30937() {
        List<class_5481> parts = new ArrayList<>();
        parts.add(class_5481.method_30747(content, style));
        for (class_2561 sibling : siblings) {
            class_5481 inner = sibling.method_30937();
            parts.add(visitor -> inner.accept((index, childStyle, codePoint) ->
                    visitor.accept(index, childStyle.method_27702(style), codePoint)));
        }
        return class_5481.method_30749(parts);
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(content);
        for (class_2561 sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override
    public String toJson() {
        JsonObject json = new JsonObject();
        json.addProperty(translatable ? "translate" : "text", content);
        style.writeTo(json);
        if (!siblings.isEmpty()) {
            JsonArray extra = new JsonArray();
            siblings.forEach(sibling -> extra.add(JsonParser.parseString(sibling.toJson())));
            json.add("extra", extra);
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return (translatable ? "translation{" : "literal{") + content
                + (args.length > 0 ? ", args=" + java.util.Arrays.toString(args) : "") + ", " + style + ", siblings=" + siblings + "}";
    }
}
