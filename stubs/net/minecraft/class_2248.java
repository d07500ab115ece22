// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Block: name, hardness, sound group and the fluid it holds; it adds itself to the tags given. */
public class class_2248 {
    private static final List<class_2680> STATE_IDS = new ArrayList<>();
    private final String name;
    private final float hardness;
    final class_2498 soundGroup;
    final class_3610 fluid;
    private final class_2680 defaultState;

    @SafeVarargs
    public class_2248(String name, float hardness, class_2498 soundGroup, class_6862<class_2248>... tags) {
        this(name, hardness, soundGroup, class_3610.EMPTY, tags);
    }

    @SafeVarargs
    public class_2248(String name, float hardness, class_2498 soundGroup, class_3610 fluid, class_6862<class_2248>... tags) {
        this.name = name;
        this.hardness = hardness;
        this.soundGroup = soundGroup;
        this.fluid = fluid;
        for (class_6862<class_2248> tag : tags) {
            tag.add(this);
        }
        this.defaultState = new class_2680(this);
        // Ids follow construction order with one state per block, so they differ from Minecraft's.
        STATE_IDS.add(defaultState);
    }

    /** Raw id of a state, as sent in world event 2001. */
    public static int method_9507(class_2680 state) {
        return Math.max(0, STATE_IDS.indexOf(state));
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public float method_36555() {
        return hardness;
    }

    @Override
    public String toString() {
        return "Block{minecraft:" + name + "}";
    }
}
