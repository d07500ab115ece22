// Stand-in for Mojang's RenderSystem (blaze3d), written for this project.
package com.mojang.blaze3d.systems;

import net.minecraft.class_2960;

public final class RenderSystem {
    private RenderSystem() {
    }

    /**
     * Does nothing here; RenderSystem binds the texture to that slot.
     */
    public static void setShaderTexture(int slot, class_2960 texture) {
    }
}
