// Stand-in for Minecraft 1.20.1's client (intermediary name), written for this project.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static class_310 instance;

    // Screen, input and options.
    /** Created once the client entrypoints have run (their key bindings join it), as in the game. */
    public class_315 field_1690;
    public final class_327 field_1772 = new class_327();
    public final class_309 field_1774 = new class_309(this);
    public final class_312 field_1729 = new class_312(this);
    public final class_329 field_1705 = new class_329(this);
    /** A 1920x1080 window at GUI scale 3. */
    private final class_1041 window = new class_1041(1L, 640, 360);
    private final class_1144 soundManager = new class_1144();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    public class_437 field_1755;
    public class_239 field_1765;
    private int itemUseCooldown;

    // Local player, its world and interaction manager, and rendering.
    public class_746 field_1724;
    public class_638 field_1687;
    public class_636 field_1761;
    private final class_1092 bakedModelManager = new class_1092();
    private final class_918 itemRenderer = new class_918(bakedModelManager);
    private final class_759 heldItemRenderer = new class_759(itemRenderer);
    private final class_898 entityRenderDispatcher = new class_898(heldItemRenderer);
    public final class_757 field_1773 = new class_757(this, heldItemRenderer, itemRenderer);

    /** The one client of the process; method_1551 returns it. */
    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** getEntityRenderDispatcher */
    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    /** getItemRenderer */
    public class_918 method_1480() {
        return itemRenderer;
    }

    /** getBakedModelManager */
    public class_1092 method_1554() {
        return bakedModelManager;
    }

    /** Joins a world: the client's world, interaction manager and local player (added to that world). */
    public class_746 joinWorld(GameProfile profile, class_1934 gameMode, long seed) {
        field_1687 = new class_638(seed);
        field_1761 = new class_636();
        field_1761.setGameMode(gameMode);
        field_1724 = new class_746(this, field_1687, profile);
        field_1687.method_8649(field_1724);
        return field_1724;
    }

    /** Leaves the world: no screen, player, world or interaction manager is kept. */
    public void disconnect() {
        method_1507(null);
        field_1724 = null;
        field_1687 = null;
        field_1761 = null;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_634 method_1562() {
        return class_634.current();
    }

    /** Runs the task on the client thread at the start of the next client tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** setScreen: the old screen is removed, the new one (if any) is initialised at the window's size. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    /** tick: queued tasks, the screen or the input, then END_CLIENT_TICK. */
    public void method_1574() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        if (itemUseCooldown > 0) {
            itemUseCooldown--;
        }
        if (field_1755 == null && field_1724 != null) {
            method_1508();
        }
        if (field_1687 != null) {
            field_1687.tick();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** handleInputEvents: inventory key, then use and attack presses and held keys. */
    private void method_1508() {
        while (field_1690.field_1822.method_1436()) {
            method_1507(new class_490(field_1724));
        }
        if (field_1724.method_6115()) {
            if (!field_1690.field_1904.method_1434()) {
                field_1761.method_2897(field_1724);
            }
            while (field_1690.field_1886.method_1436()) {
            }
            while (field_1690.field_1904.method_1436()) {
            }
        } else {
            while (field_1690.field_1886.method_1436()) {
                method_1536();
            }
            while (field_1690.field_1904.method_1436()) {
                method_1583();
            }
        }
        if (field_1690.field_1904.method_1434() && itemUseCooldown == 0 && !field_1724.method_6115()) {
            method_1583();
        }
        method_1590(field_1755 == null && field_1690.field_1886.method_1434());
    }

    /** doAttack: attacks the entity under the crosshair and swings; true when a block was hit. */
    private boolean method_1536() {
        if (field_1765 == null) {
            return false;
        }
        boolean hitBlock = field_1765.method_17783() == class_239.class_240.field_1332;
        if (field_1765 instanceof class_3966 entityHit) {
            field_1761.method_2918(field_1724, entityHit.method_17782());
        }
        field_1724.method_6104(class_1268.field_5808);
        return hitBlock;
    }

    /** handleBlockBreaking: while the attack key is held on a block, the main hand keeps swinging. */
    private void method_1590(boolean breaking) {
        if (breaking && field_1765 != null && field_1765.method_17783() == class_239.class_240.field_1332
                && !field_1724.method_6115()) {
            field_1724.method_6104(class_1268.field_5808);
        }
    }

    /** doItemUse: for each hand, the entity or block under the crosshair, then the held item. */
    private void method_1583() {
        itemUseCooldown = 4;
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = field_1724.method_5998(hand);
            if (field_1765 instanceof class_3966 entityHit) {
                class_1297 entity = entityHit.method_17782();
                class_1269 result = field_1761.method_2917(field_1724, entity, entityHit, hand);
                if (!result.method_23665()) {
                    result = field_1761.method_2905(field_1724, entity, hand);
                }
                // Any accepted result swings here, while the game swings only when the result asks
                // for it.
                if (result.method_23665()) {
                    field_1724.method_6104(hand);
                    return;
                }
            } else if (field_1765 instanceof class_3965 blockHit) {
                if (field_1761.method_2896(field_1724, hand, blockHit).method_23665()) {
                    field_1724.method_6104(hand);
                    return;
                }
            }
            // Using the held item never swings the hand here, unlike the game.
            if (!stack.method_7960() && field_1761.method_2919(field_1724, hand).method_23665()) {
                return;
            }
        }
    }
}
