// Stand-in for Minecraft 1.20.1's NarrationMessageBuilder (intermediary name), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Collects what a widget would have the narrator read. */
public class class_6382 {
    public final List<class_2561> narrated = new ArrayList<>();

    public void put(class_2561 text) {
        narrated.add(text);
    }
}
