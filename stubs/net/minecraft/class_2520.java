// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** NbtElement. Types: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound; 99 = any number. */
public interface class_2520 {
    byte method_10711();

    class_2520 method_10707();

    String method_10714();
}
