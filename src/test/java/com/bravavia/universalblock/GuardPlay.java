package com.bravavia.universalblock;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import com.bravavia.universalblock.client.GuardKeyMappings;
import com.bravavia.universalblock.network.GuardNetworking;

import launcher.Game;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1268;
import net.minecraft.class_1642;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_310;
import net.minecraft.class_3244;
import net.minecraft.class_3675;
import net.minecraft.class_5134;

/** A world with the local player at the origin facing +Z, and the ways the game guards and hits. */
public final class GuardPlay {
    private GuardPlay() {
    }

    /** Starts a fresh world (the folder of an earlier run is removed first). */
    public static class_3222 start(String world) {
        // Files.walk needs an existing folder, so a first run walks nothing; reverse order deletes
        // each file before the folder holding it.
        try (Stream<Path> old = Files.exists(Path.of(world)) ? Files.walk(Path.of(world)) : Stream.empty()) {
            old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Tests place zombies and blocks relative to this spot and heading, so a zombie at z 1
        // stands just in front of the player.
        class_3222 player = TestGame.startWorld(Path.of(world));
        player.method_5814(0.0, 0.0, 0.0);
        player.method_36456(0.0F);
        return player;
    }

    /** Puts the stack in the main hand and raises the guard as the client does: a guard_state packet, then a tick. */
    public static void raise(class_3222 player, class_1799 stack) {
        player.method_6122(class_1268.field_5808, stack);
        // Every raise uses sequence 1; the send itself ticks once.
        sendGuardState(true, 1);
    }

    public static void sendGuardState(boolean start, int sequence) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(start);
        // The field order must match what the guard_state receiver reads: start flag, hand, then
        // sequence.
        buf.method_10817(class_1268.field_5808);
        buf.method_10804(sequence);
        ClientPlayNetworking.send(GuardNetworking.GUARD_STATE, buf);
        // The tick lets the server handle the packet before the caller goes on.
        Game.tick(1);
    }

    /** A zombie at (x, 0, z) with the given attack damage, in the player's world. */
    public static class_1642 zombie(class_3222 player, double x, double z, double damage) {
        class_1642 zombie = new class_1642(player.method_37908());
        zombie.method_5814(x, 0.0, z);
        // Set as the base value, so each hit() deals this amount; tests raise it to cross
        // thresholds such as a guard break.
        zombie.setAttributeBase(class_5134.field_23721, damage);
        player.method_37908().method_8649(zombie);
        return zombie;
    }

    /** The zombie hits the player once, with the player's hurt cooldown over. */
    public static void hit(class_1642 zombie, class_3222 player) {
        // Zeroing the hurt cooldown lets every call land, even one made right after the last.
        player.field_6008 = 0;
        zombie.method_6121(player);
    }

    /** Changes the player's game mode on the server; the client learns it on the tick that follows. */
    public static void gameMode(class_3222 player, class_1934 mode) {
        player.method_7336(mode);
        Game.tick(1);
    }

    /** The guard key, bound to G, goes down (or up) in the client's window. */
    public static void guardKey(boolean down) {
        class_310 client = class_310.method_1551();
        // The binding is set on every call because unbindGuardKey clears it; the press then goes
        // through the keyboard handler as a real one would.
        GuardKeyMappings.GUARD.method_1422(new class_3675.class_306(class_3675.class_307.field_1668, 71));
        client.field_1774.method_1466(client.method_22683().method_4490(), 71, 0, down ? 1 : 0, 0);
    }

    /** Lets go of the guard key and unbinds it, as it was before the test. */
    public static void unbindGuardKey() {
        guardKey(false);
        // Tests that bind the key must call this in cleanup, or the binding carries into later
        // tests of the same game.
        GuardKeyMappings.GUARD.method_1422(class_3675.field_16237);
    }

    /** Puts a fresh stack of the item in the main hand on both sides (as the inventory sync would); returns the client's. */
    public static class_1799 hold(class_3222 player, class_1792 item) {
        player.method_6122(class_1268.field_5808, new class_1799(item));
        // Server and client each get their own stack, so guard flags set on one side show only on
        // that side's stack.
        class_1799 local = new class_1799(item);
        class_310.method_1551().field_1724.method_6122(class_1268.field_5808, local);
        return local;
    }

    /** A mouse button (0 attack, 1 use) goes down or up in the client's window. */
    public static void mouse(int button, boolean down) {
        class_310 client = class_310.method_1551();
        client.field_1729.method_1601(client.method_22683().method_4490(), button, down ? 1 : 0, 0);
    }

    /** Ticks and renders the client alone, as while the integrated server stalls. */
    public static void tickClient(int ticks) {
        class_310 client = class_310.method_1551();
        for (int i = 0; i < ticks; i++) {
            // Only the client ticks here, so packets to the server wait unhandled; tests use this
            // to leave a guard start unconfirmed.
            client.method_1574();
            client.field_1773.method_3192(1.0F, System.nanoTime(), true);
        }
    }

    public static long sent(class_3222 player, class_2960 channel) {
        // Counts every packet sent so far on the channel, so callers compare counts taken before
        // and after.
        return class_3244.of(player).sentToClient().stream().filter(p -> p.channel().equals(channel)).count();
    }
}
