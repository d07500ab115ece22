// Stand-in for Minecraft 1.20.1's SoundManager (intermediary name), written for this project.
package net.minecraft;

/** Client-side sounds (interface clicks): nothing is heard. */
public class class_1144 {
    /**
     * Empty body; Minecraft plays the sound.
     */
    public void play(class_3414 sound) {
    }
}
