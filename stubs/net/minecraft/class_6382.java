// Stand-in for Minecraft 1.20.1's NarrationMessageBuilder (intermediary name), written for this project.
package net.minecraft;

public class class_6382 {
    /**
     * The text is dropped, where the game's builder keeps it for the narrator.
     */
    public void put(class_2561 text) {
    }
}
