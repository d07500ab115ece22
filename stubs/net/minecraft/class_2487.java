// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** NbtCompound: a map of named tags. Missing or mistyped values read as 0, "" or an empty tag. */
public class class_2487 implements class_2520 {
    /**
     * Keeps insertion order for keys, copies and text; Minecraft's compound holds a plain HashMap,
     * whose order is unspecified.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public Set<String> method_10541() {
        return entries.keySet();
    }

    public boolean method_33133() {
        return entries.isEmpty();
    }

    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    public byte method_10540(String key) {
        class_2520 element = entries.get(key);
        return element == null ? 0 : element.method_10711();
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public boolean method_10573(String key, int type) {
        int actual = method_10540(key);
        return actual == type || type == 99 && actual >= 1 && actual <= 6;
    }

    public void method_10551(String key) {
        entries.remove(key);
    }

    private Number number(String key) {
        return entries.get(key) instanceof class_2514 n ? n.number() : 0;
    }

    public void method_10567(String key, byte value) {
        entries.put(key, new class_2514(1, value));
    }

    public void method_10575(String key, short value) {
        entries.put(key, new class_2514(2, value));
    }

    public void method_10569(String key, int value) {
        entries.put(key, new class_2514(3, value));
    }

    public void method_10544(String key, long value) {
        entries.put(key, new class_2514(4, value));
    }

    public void method_10549(String key, double value) {
        entries.put(key, new class_2514(6, value));
    }

    public void method_10556(String key, boolean value) {
        method_10567(key, (byte) (value ? 1 : 0));
    }

    public void method_10582(String key, String value) {
        entries.put(key, class_2519.method_23256(value));
    }

    public byte method_10571(String key) {
        return number(key).byteValue();
    }

    public short method_10568(String key) {
        return number(key).shortValue();
    }

    public int method_10550(String key) {
        return number(key).intValue();
    }

    public long method_10537(String key) {
        return number(key).longValue();
    }

    public double method_10574(String key) {
        return number(key).doubleValue();
    }

    public boolean method_10577(String key) {
        return method_10571(key) != 0;
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 s ? s.method_10714() : "";
    }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** The stored list when it holds elements of the given type (or is empty), else a new empty list. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.method_10601() == type)) {
            return list;
        }
        return new class_2499();
    }

    @Override
    public byte method_10711() {
        return 10;
    }

    @Override
    public class_2487 method_10707() {
        return method_10553();
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, value.method_10707()));
        return copy;
    }

    @Override
    public String method_10714() {
        return toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2487 c && c.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        // Keys are never quoted; Minecraft quotes any key with a character other than a letter,
        // digit, '_', '-', '.' or '+'.
        entries.forEach((key, value) -> text.append(text.length() > 1 ? "," : "").append(key).append(':').append(value));
        return text.append('}').toString();
    }
}
