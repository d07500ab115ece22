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
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String content, boolean translatable) {
        this.content = content;
        this.translatable = translatable;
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
        return (translatable ? "translation{" : "literal{") + content + ", " + style + ", siblings=" + siblings + "}";
    }
}
