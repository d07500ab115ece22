// Stand-in for Minecraft 1.20.1's SoundManager (intermediary name), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Client-side sounds (interface clicks): recorded in order, nothing is heard. */
public class class_1144 {
    public final List<class_3414> played = new ArrayList<>();

    public void play(class_3414 sound) {
        played.add(sound);
    }
}
