// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ClientPlayerInteractionManager: the local player's game mode and what its clicks do. */
public class class_636 {
    private class_1934 gameMode = class_1934.field_9215;

    /** getCurrentGameMode */
    public class_1934 method_2920() {
        return gameMode;
    }

    /** Set from the server when the player joins. */
    public void setGameMode(class_1934 gameMode) {
        this.gameMode = gameMode;
    }

    /** hasCreativeInventory */
    public boolean method_2914() {
        return gameMode == class_1934.field_9220;
    }

    /** interactEntityAtLocation: no entity of the stand-in reacts to a use click. */
    public class_1269 method_2917(class_1657 player, class_1297 entity, class_3966 hitResult, class_1268 hand) {
        return class_1269.field_5811;
    }

    /** interactEntity: no entity of the stand-in reacts to a use click. */
    public class_1269 method_2905(class_1657 player, class_1297 entity, class_1268 hand) {
        return class_1269.field_5811;
    }

    /** interactBlock: spectators only look; no block of the stand-in reacts to a use click. */
    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hitResult) {
        return gameMode == class_1934.field_9219 ? class_1269.field_5812 : class_1269.field_5811;
    }

    /** interactItem: an item with a use action starts being used, here and on the server. */
    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (gameMode == class_1934.field_9219 || stack.method_7976() == class_1839.field_8952) {
            return class_1269.field_5811;
        }
        onServer(serverPlayer -> serverPlayer.method_6019(hand));
        player.method_6019(hand);
        return class_1269.field_21466;
    }

    /** attackEntity: the server's player attacks the server's copy of the target. */
    public void method_2918(class_1657 player, class_1297 target) {
        // Only the server's player attacks; the game also has the client's player attack and reset
        // its attack cooldown unless in spectator.
        onServer(serverPlayer -> serverPlayer.method_37908().entities().stream()
                .filter(entity -> entity.method_5628() == target.method_5628()).findFirst()
                .ifPresent(entity -> entity.method_5643(class_8109.SHARED.playerAttack(serverPlayer),
                        (float) serverPlayer.method_26825(class_5134.field_23721))));
    }

    /** stopUsingItem: releases the item here and on the server. */
    public void method_2897(class_1657 player) {
        onServer(class_1309::method_6021);
        player.method_6021();
    }

    /** What the client's action packet makes the server do for this player, on the server's thread. */
    private static void onServer(java.util.function.Consumer<class_3222> action) {
        class_634 connection = class_634.current();
        if (connection != null) {
            class_3222 serverPlayer = connection.serverHandler().field_14140;
            connection.serverHandler().server().execute(() -> action.accept(serverPlayer));
        }
    }
}
