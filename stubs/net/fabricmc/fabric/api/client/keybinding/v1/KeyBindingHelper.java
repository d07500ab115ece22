// Stand-in for Fabric API's KeyBindingHelper, written for this project.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_3675;

/** Mod key bindings: the client's options list them after the vanilla ones. */
public final class KeyBindingHelper {
    private static final List<class_304> MODDED = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 binding) {
        for (class_304 existing : MODDED) {
            if (existing.method_1431().equals(binding.method_1431())) {
                throw new IllegalArgumentException("Attempted to register two key bindings with equal ID: " + binding.method_1431());
            }
        }
        MODDED.add(binding);
        return binding;
    }

    public static class_3675.class_306 getBoundKeyOf(class_304 binding) {
        return binding.boundKey();
    }

    /** The registered bindings, in order (read by the client's options). */
    public static List<class_304> registered() {
        return List.copyOf(MODDED);
    }
}
