// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** AbstractClientPlayerEntity: a player as the client sees it. */
public abstract class class_742 extends class_1657 {
    protected class_742(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    /** getSkinTexture: no skins are downloaded, so every player wears the default one. */
    public class_2960 method_3117() {
        return new class_2960("minecraft", "textures/entity/player/wide/steve.png");
    }
}
