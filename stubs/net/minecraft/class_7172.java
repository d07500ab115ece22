// Stand-in for Minecraft 1.20.1's SimpleOption (intermediary name), written for this project.
package net.minecraft;

/** One option's value. */
public final class class_7172<T> {
    private T value;

    public class_7172(T value) {
        this.value = value;
    }

    public T method_41753() {
        return value;
    }
}
