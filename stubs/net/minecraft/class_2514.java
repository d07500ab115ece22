// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** AbstractNbtNumber. The stand-in uses this one class for every numeric tag type (1..6). */
public final class class_2514 implements class_2520 {
    private final byte type;
    private final Number value;

    class_2514(int type, Number value) {
        this.type = (byte) type;
        this.value = value;
    }

    public Number number() {
        return value;
    }

    @Override
    public byte method_10711() {
        return type;
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public String method_10714() {
        return value.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2514 n && n.type == type && n.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode() * 31 + type;
    }

    @Override
    public String toString() {
        return value + switch (type) { case 1 -> "b"; case 2 -> "s"; case 4 -> "L"; case 5 -> "f"; case 6 -> "d"; default -> ""; };
    }
}
