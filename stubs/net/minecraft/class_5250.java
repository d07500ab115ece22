// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** MutableText: literal or translatable content, a style and appended siblings. */
public class class_5250 implements class_2561 {
    /**
     * Only %s, %n$s and %% are matched; Minecraft also matches other conversions, and these make
     * it show the translated format string unfilled.
     */
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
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

    /** Own content: the literal, or the translation with its arguments in place of %s and %n$s. */
    private List<Object> contentParts() {
        if (!translatable) {
            return List.of(content);
        }
        String format = class_2477.method_10517().method_4679(content);
        List<Object> parts = new ArrayList<>();
        Matcher argument = ARGUMENT.matcher(format);
        int last = 0;
        int next = 0;
        while (argument.find()) {
            parts.add(format.substring(last, argument.start()));
            if (argument.group(2).equals("%")) {
                parts.add("%");
            } else {
                int index = argument.group(1) != null ? Integer.parseInt(argument.group(1)) - 1 : next++;
                // A missing argument becomes empty here; in Minecraft an out-of-range index makes
                // the whole text show its translated format unfilled.
                Object arg = index < args.length ? args[index] : "";
                parts.add(arg instanceof class_2561 ? arg : String.valueOf(arg));
            }
            last = argument.end();
        }
        parts.add(format.substring(last));
        return parts;
    }

    /** Own content in this style, then siblings; text arguments and siblings inherit the style. */
    @Override
    public class_5481 method_30937() {
        List<class_5481> parts = new ArrayList<>();
        for (Object part : contentParts()) {
            parts.add(part instanceof String plain ? class_5481.method_30747(plain, style) : inherit((class_2561) part));
        }
        siblings.forEach(sibling -> parts.add(inherit(sibling)));
        return class_5481.method_30749(parts);
    }

    private class_5481 inherit(class_2561 child) {
        class_5481 inner = child.method_30937();
        return visitor -> inner.accept((index, childStyle, codePoint) ->
                visitor.accept(index, childStyle.method_27702(style), codePoint));
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        for (Object part : contentParts()) {
            out.append(part instanceof class_2561 text ? text.getString() : part);
        }
        for (class_2561 sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    /** Reads a text back from the JSON toJson writes (as a stack's custom name is read). */
    static class_5250 fromJson(JsonElement json) {
        if (!json.isJsonObject()) {
            return new class_5250(json.getAsString(), false);
        }
        JsonObject object = json.getAsJsonObject();
        boolean translatable = object.has("translate");
        class_5250 text = new class_5250(object.get(translatable ? "translate" : "text").getAsString(), translatable);
        text.style = class_2583.readFrom(object);
        if (object.has("extra")) {
            object.getAsJsonArray("extra").forEach(sibling -> text.siblings.add(fromJson(sibling)));
        }
        return text;
    }

    /**
     * Arguments are not written here, unlike Minecraft's serializer, which stores them under
     * "with"; fromJson thus reads a translation back without arguments.
     */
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
