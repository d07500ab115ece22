// Stand-in for Mojang's RenderSystem (blaze3d), written for this project.
package com.mojang.blaze3d.systems;

import net.minecraft.class_2960;

/** Render state that is only recorded: the texture bound to each shader slot. */
public final class RenderSystem {
    private static final class_2960[] SHADER_TEXTURES = new class_2960[12];

    private RenderSystem() {
    }

    public static void setShaderTexture(int slot, class_2960 texture) {
        SHADER_TEXTURES[slot] = texture;
    }

    public static class_2960 getShaderTexture(int slot) {
        return SHADER_TEXTURES[slot];
    }
}
