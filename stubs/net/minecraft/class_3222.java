// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

/** ServerPlayerEntity: the server's player, with its game mode, permissions and respawn copy. */
public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    private class_1934 gameMode = class_1934.field_9215;
    private boolean disconnected;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.field_13995 = server;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    public class_1934 getGameMode() {
        return gameMode;
    }

    /** changeGameMode */
    public boolean method_7336(class_1934 mode) {
        if (mode == gameMode) {
            return false;
        }
        gameMode = mode;
        mode.method_8382(method_31549());
        if (class_3244.of(this) != null) {
            class_3244.of(this).sendGameMode(mode);
        }
        return true;
    }

    @Override
    public boolean method_7325() {
        return gameMode == class_1934.field_9219;
    }

    @Override
    public boolean method_7337() {
        return gameMode == class_1934.field_9220;
    }

    @Override
    public int method_5691() {
        return field_13995.method_3835(method_7334());
    }

    /** onDisconnect */
    public void method_14231() {
        disconnected = true;
    }

    /** isDisconnected */
    public boolean method_14239() {
        return disconnected;
    }

    /** copyFrom: on respawn (alive=false) or return from the End (alive=true). */
    public void method_14203(class_3222 oldPlayer, boolean alive) {
        method_7336(oldPlayer.gameMode);
        // On death the inventory is never kept here, unlike the game, which also copies it when
        // the keepInventory rule is on or the old player was a spectator.
        if (alive) {
            method_31548().method_7377(oldPlayer.method_31548());
            method_6033(oldPlayer.method_6032());
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("playerGameType", gameMode.method_8379());
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        if (nbt.method_10545("playerGameType")) {
            method_7336(class_1934.method_8384(nbt.method_10550("playerGameType")));
        }
    }
}
