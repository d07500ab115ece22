/*
 * Sends the mod's client-to-server edit packets through Fabric's client networking, ticks once so
 * the server handles them, then checks stored state and the sync packets recorded on each player's
 * connection. Setup starts a world in a temporary directory and calls method_14582 on the player's
 * profile so edits are permitted. method_14570 later takes that away, and refused edits then
 * change nothing and answer only the sender. Helpers write each packet in its wire order and parse
 * material catalog syncs back into GuardMaterial records for equality checks.
 */
package com.bravavia.universalblock.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import com.bravavia.universalblock.TestGame;
import com.bravavia.universalblock.UniversalBlock;
import com.bravavia.universalblock.api.GuardMaterial;
import com.bravavia.universalblock.api.GuardPlayerState;
import com.bravavia.universalblock.config.GuardConfigManager;
import com.bravavia.universalblock.guard.BuiltinGuardMaterials;
import com.bravavia.universalblock.guard.GuardProfileResolver;
import com.bravavia.universalblock.guard.GuardStackState;
import com.mojang.authlib.GameProfile;

import launcher.Game;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1268;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2498;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Operator edits sent as the mod's client writes them, answered by the server's syncs. */
class GuardNetworkingTest {
    /**
     * JUnit gives each test its own directory, so saved world data never carries between tests;
     * the preset test reopens the same one within a test.
     */
    @TempDir
    Path world;
    private class_3222 player;

    @BeforeEach
    void start() {
        player = TestGame.startWorld(world);
        TestGame.server().method_3760().method_14582(player.method_7334());
    }

    @AfterEach
    void stop() {
        TestGame.stop();
    }

    @Test
    void customMaterialUpsertAndDeleteReachEveryPlayerAndNeedPermission() {
        // A second player with its own connection joins first, so syncs reaching players other
        // than the sender can be checked.
        class_3222 other = joinOther();
        send(GuardNetworking.CUSTOM_MATERIAL_UPDATE, buf -> upsert(buf, "custom/bronze", "Bronze", 0.5));
        // A second upsert with the same id replaces the first entry, changing both its name and
        // its toughness.
        send(GuardNetworking.CUSTOM_MATERIAL_UPDATE, buf -> upsert(buf, "custom/bronze", "Bronze II", 0.9));
        // The five figures after the name are what upsert writes, in the order toughness,
        // firmness, perfect threshold, minimum penetration and base cooldown; true marks the entry
        // custom.
        GuardMaterial bronze = new GuardMaterial(UniversalBlock.id("custom/bronze"), "Bronze II", 0.9, 0.4, 6.0, 0.8, 0.7, true);
        assertEquals(bronze, GuardConfigManager.getCustomMaterial("custom/bronze").orElseThrow());
        assertTrue(lastSync(other, GuardNetworking.CUSTOM_MATERIAL_SYNC, true).contains(bronze));
        assertTrue(lastSync(player, GuardNetworking.CUSTOM_MATERIAL_SYNC, true).contains(bronze));

        // Op byte 1 deletes by id, and no figures follow it.
        send(GuardNetworking.CUSTOM_MATERIAL_UPDATE, buf -> {
            buf.writeByte(1);
            buf.method_10788("custom/bronze", 128);
        });
        assertTrue(GuardConfigManager.getCustomMaterial("custom/bronze").isEmpty());
        assertFalse(lastSync(other, GuardNetworking.CUSTOM_MATERIAL_SYNC, true).contains(bronze));

        // With operator status removed, the tin upsert is refused: nothing is stored, the sender
        // gets exactly one resync and the other player none.
        TestGame.server().method_3760().method_14570(player.method_7334());
        int otherSyncs = sent(other, GuardNetworking.CUSTOM_MATERIAL_SYNC).size();
        int ownSyncs = sent(player, GuardNetworking.CUSTOM_MATERIAL_SYNC).size();
        send(GuardNetworking.CUSTOM_MATERIAL_UPDATE, buf -> upsert(buf, "custom/tin", "Tin", 0.2));
        assertTrue(GuardConfigManager.getCustomMaterial("custom/tin").isEmpty());
        assertEquals(ownSyncs + 1, sent(player, GuardNetworking.CUSTOM_MATERIAL_SYNC).size());
        assertEquals(otherSyncs, sent(other, GuardNetworking.CUSTOM_MATERIAL_SYNC).size());
    }

    @Test
    void presetUpdateOverridesTheBuiltinMaterialInTheWorldAndNeedsPermission() {
        class_3222 other = joinOther();
        // Raises iron's toughness to 0.9; the expected record uses the built-in display name,
        // since builtin syncs carry no name.
        send(GuardNetworking.PRESET_UPDATE, buf -> preset(buf, 0.9));
        GuardMaterial iron = new GuardMaterial(UniversalBlock.id("builtin/iron"), "铁质", 0.9, 0.35, 8.0, 0.9, 1.0, false);
        assertEquals(iron, ironSwordMaterial());
        assertTrue(lastSync(other, GuardNetworking.BUILTIN_MATERIAL_SYNC, false).contains(iron));
        assertTrue(lastSync(player, GuardNetworking.BUILTIN_MATERIAL_SYNC, false).contains(iron));

        // The override lives in the world's data: it is back when the world is opened again.
        TestGame.stop();
        // With the world stopped, the resolver gives iron's default toughness of 0.7 again, so the
        // override is not kept once the world is closed.
        assertEquals(0.7, ironSwordMaterial().materialToughness());
        player = TestGame.startWorld(world);
        assertEquals(iron, ironSwordMaterial());
        Game.tick(1);

        // No operator grant follows the restart, and the 0.1 edit is refused: iron stays as
        // loaded, and only the sender gets one more builtin sync.
        int syncs = sent(player, GuardNetworking.BUILTIN_MATERIAL_SYNC).size();
        send(GuardNetworking.PRESET_UPDATE, buf -> preset(buf, 0.1));
        assertEquals(iron, ironSwordMaterial());
        assertEquals(syncs + 1, sent(player, GuardNetworking.BUILTIN_MATERIAL_SYNC).size());
    }

    @Test
    void customBindingBindsAndClearsASlotStackButNotAShield() {
        class_1799 sword = new class_1799(class_1802.field_8371);
        player.method_31548().method_5447(12, sword);
        // A false first boolean means bind; then come the target slot, the material id, its name
        // and five figures in the resolver's order.
        send(GuardNetworking.CUSTOM_BINDING, buf -> {
            buf.writeBoolean(false);
            GuardItemTarget.inventorySlot(12).write(buf);
            buf.method_10788("custom/stronger_material_i", 128);
            buf.method_10788("更坚固的材料I", 32767);
            for (double value : new double[] {1.8, 0.9, 7.0, 0.85, 0.8}) {
                buf.writeDouble(value);
            }
        });
        // The stack now resolves to the five sent figures instead of iron's.
        GuardMaterial material = GuardProfileResolver.resolve(sword).orElseThrow().material();
        assertEquals(List.of(1.8, 0.9, 7.0, 0.85, 0.8), List.of(material.materialToughness(), material.firmness(),
                material.perfectThreshold(), material.minPenetration(), material.baseCooldownSeconds()));
        // The reply echoes the target, true for bound, and the material id.
        class_2540 sync = last(player, GuardNetworking.CUSTOM_BINDING_SYNC);
        assertEquals(GuardItemTarget.inventorySlot(12), GuardItemTarget.read(sync));
        assertTrue(sync.readBoolean());
        assertEquals("custom/stronger_material_i", sync.method_10800(128));

        // A clear request is just true and the target; the sword falls back to iron's default
        // toughness of 0.7, and the reply carries false.
        send(GuardNetworking.CUSTOM_BINDING, buf -> {
            buf.writeBoolean(true);
            GuardItemTarget.inventorySlot(12).write(buf);
        });
        assertTrue(GuardStackState.customMaterial(sword).isEmpty());
        assertEquals(0.7, GuardProfileResolver.resolve(sword).orElseThrow().material().materialToughness());
        sync = last(player, GuardNetworking.CUSTOM_BINDING_SYNC);
        GuardItemTarget.read(sync);
        assertFalse(sync.readBoolean());

        // A shield in the main hand cannot be bound or cleared: the clear request for that hand
        // gets no reply at all.
        class_1799 shield = new class_1799(class_1802.field_8255);
        player.method_6122(class_1268.field_5808, shield);
        int syncs = sent(player, GuardNetworking.CUSTOM_BINDING_SYNC).size();
        send(GuardNetworking.CUSTOM_BINDING, buf -> {
            buf.writeBoolean(true);
            GuardItemTarget.hand(class_1268.field_5808).write(buf);
        });
        assertEquals(syncs, sent(player, GuardNetworking.CUSTOM_BINDING_SYNC).size());
    }

    @Test
    void directItemConfigNamesTheStackBlocksHitsAndBreaksWithASplash() {
        class_1799 bottle = new class_1799(class_1802.field_8469);
        player.method_6122(class_1268.field_5808, bottle);
        // Two uses; blocks 2 and then half of the rest; the break splashes 3 on the holder.
        send(GuardNetworking.DIRECT_ITEM_CONFIG,
                buf -> direct(buf, GuardItemTarget.hand(class_1268.field_5808), 2, 50.0, 2.0, 0.0, 0.0, 3.0));
        // The § codes in the name become a JSON display name: §c sets colour #FF5555 on both
        // parts, §l adds bold to the second part, and italic is turned off.
        assertEquals("{\"text\":\"\",\"italic\":false,\"extra\":[{\"text\":\"Bottle \",\"color\":\"#FF5555\",\"italic\":false},"
                + "{\"text\":\"Guard\",\"color\":\"#FF5555\",\"bold\":true,\"italic\":false}]}",
                bottle.method_7969().method_10562("display").method_10558("Name"));
        // The sync sends the name back in its § form, not as JSON.
        class_2540 sync = last(player, GuardNetworking.DIRECT_ITEM_CONFIG_SYNC);
        assertEquals(GuardItemTarget.hand(class_1268.field_5808), GuardItemTarget.read(sync));
        assertTrue(sync.readBoolean());
        assertEquals("\u00a7cBottle \u00a7lGuard", sync.method_10800(32767));

        // A raw GUARD_STATE packet with true and the main hand raises the guard with the bottle
        // before the zombie swings.
        send(GuardNetworking.GUARD_STATE, buf -> {
            buf.writeBoolean(true);
            buf.method_10817(class_1268.field_5808);
            buf.method_10804(1);
        });
        class_1642 zombie = new class_1642(player.method_37908());
        zombie.method_5814(player.method_23317(), player.method_23318(), player.method_23321() + 1.0);
        zombie.method_6121(player);
        // The figures fit a 3-point hit: 2 blocked as fixed, then half of the remaining 1, so 0.5
        // gets through and one use is counted.
        assertEquals(19.5F, player.method_6032());
        assertEquals(1, GuardStackState.nonDurableGuardCount(bottle));

        // The second hit is again cut to 0.5; it spends the second use, the bottle breaks out of
        // the main hand and its break sound plays.
        player.field_6008 = 0;
        zombie.method_6121(player);
        assertEquals(19.0F, player.method_6032());
        assertTrue(player.method_6047().method_7960());
        assertTrue(player.method_37908().playedSounds.stream().anyMatch(s -> s.sound() == class_2498.field_11537.method_10595()));
        // The splash of 3 lands a tick later, taking 19 down to 16.
        Game.tick(1);
        assertEquals(16.0F, player.method_6032());
    }

    @Test
    void invalidOrUnpermittedEditsChangeNothingAndOnlyResyncTheSender() {
        // The catalog is captured before any edit, so the test can show that neither invalid
        // request changes it.
        List<GuardMaterial> catalog = GuardConfigManager.customMaterials();
        Game.tick(1);
        int syncs = sent(player, GuardNetworking.CUSTOM_MATERIAL_SYNC).size();
        // First an id without the custom/ prefix, then an unknown op byte 7: both are rejected,
        // and each still answers the sender with one resync.
        send(GuardNetworking.CUSTOM_MATERIAL_UPDATE, buf -> upsert(buf, "bronze", "Bronze", 0.5));
        send(GuardNetworking.CUSTOM_MATERIAL_UPDATE, buf -> {
            buf.writeByte(7);
            buf.method_10788("custom/stronger_material_i", 128);
        });
        assertEquals(catalog, GuardConfigManager.customMaterials());
        assertEquals(syncs + 2, sent(player, GuardNetworking.CUSTOM_MATERIAL_SYNC).size());

        // A direct config with no uses, one for a slot past the inventory, and one from a player
        // who is no longer an operator are all dropped without a reply.
        class_1799 bottle = new class_1799(class_1802.field_8469);
        player.method_31548().method_5447(3, bottle);
        send(GuardNetworking.DIRECT_ITEM_CONFIG, buf -> direct(buf, GuardItemTarget.inventorySlot(3), 0, 1, 1, 1, 1, 1));
        send(GuardNetworking.DIRECT_ITEM_CONFIG, buf -> direct(buf, GuardItemTarget.inventorySlot(41), 2, 1, 1, 1, 1, 1));
        TestGame.server().method_3760().method_14570(player.method_7334());
        send(GuardNetworking.DIRECT_ITEM_CONFIG, buf -> direct(buf, GuardItemTarget.inventorySlot(3), 2, 1, 1, 1, 1, 1));
        // The bottle must carry no data afterwards, so none of the three requests was even partly
        // applied.
        assertFalse(bottle.method_7985());
        assertTrue(sent(player, GuardNetworking.DIRECT_ITEM_CONFIG_SYNC).isEmpty());
    }

    @Test
    void rightClickSettingIsStoredInThePlayersGuardState() {
        // Operator status is removed first, and the right-click setting is still stored without
        // it.
        TestGame.server().method_3760().method_14570(player.method_7334());
        send(GuardNetworking.RIGHT_CLICK_SETTING, buf -> buf.writeBoolean(false));
        assertFalse(((GuardPlayerState) player).universalBlock$isRightClickBlocking());
        send(GuardNetworking.RIGHT_CLICK_SETTING, buf -> buf.writeBoolean(true));
        assertTrue(((GuardPlayerState) player).universalBlock$isRightClickBlocking());
    }

    /** Writes a packet as the mod's client does, sends it, and lets the server run it. */
    private static void send(class_2960 channel, Consumer<class_2540> writer) {
        class_2540 buf = PacketByteBufs.create();
        writer.accept(buf);
        ClientPlayNetworking.send(channel, buf);
        Game.tick(1);
    }

    private static void upsert(class_2540 buf, String id, String name, double toughness) {
        // Op byte 0 is an upsert. The id is written with a 128 limit and the name with
        // Short.MAX_VALUE. Then come five figures: toughness, firmness 0.4, perfect threshold 6.0,
        // minimum penetration 0.8 and base cooldown 0.7.
        buf.writeByte(0);
        buf.method_10788(id, 128);
        buf.method_10788(name, Short.MAX_VALUE);
        for (double value : new double[] {toughness, 0.4, 6.0, 0.8, 0.7}) {
            buf.writeDouble(value);
        }
    }

    private static void preset(class_2540 buf, double toughness) {
        // A preset carries no op byte and no name: just the built-in path with a 64 limit, then
        // iron's five figures with only toughness varied.
        buf.method_10788("builtin/iron", 64);
        for (double value : new double[] {toughness, 0.35, 8.0, 0.9, 1.0}) {
            buf.writeDouble(value);
        }
    }

    /** A direct config named "§cBottle §lGuard": uses, then percent, fixed, penetration, interval, splash. */
    private static void direct(class_2540 buf, GuardItemTarget target, int uses, double... values) {
        // The target comes first, then the name, a flag written as true, the use count as an
        // integer, and the figures.
        target.write(buf);
        buf.method_10788("\u00a7cBottle \u00a7lGuard", 32767);
        buf.writeBoolean(true);
        buf.method_10804(uses);
        for (double value : values) {
            buf.writeDouble(value);
        }
    }

    private static GuardMaterial ironSwordMaterial() {
        return GuardProfileResolver.resolve(new class_1799(class_1802.field_8371)).orElseThrow().material();
    }

    /** A second player on the server, connected from another client. */
    private static class_3222 joinOther() {
        // Unlike Game.join, no client connection or join events follow; only the server handler is
        // made, which is enough for packets sent to this player to be recorded and counted.
        class_3222 other = TestGame.server().method_3760().join(new GameProfile(UUID.randomUUID(), "Other"));
        new class_3244(TestGame.server(), other);
        return other;
    }

    private static List<class_3244.Packet> sent(class_3222 to, class_2960 channel) {
        return class_3244.of(to).sentToClient().stream().filter(packet -> packet.channel().equals(channel)).toList();
    }

    private static class_2540 last(class_3222 to, class_2960 channel) {
        List<class_3244.Packet> packets = sent(to, channel);
        // The last element is the newest packet; if none was sent, get(-1) throws and fails the
        // test.
        return packets.get(packets.size() - 1).buffer();
    }

    /** Reads the last material catalog sent on the channel; custom entries carry a name. */
    private static List<GuardMaterial> lastSync(class_3222 to, class_2960 channel, boolean custom) {
        class_2540 buf = last(to, channel);
        List<GuardMaterial> materials = new ArrayList<>();
        // The catalog opens with its entry count, then each entry's id path, a name only for
        // custom entries, and the five figures in GuardMaterial constructor order.
        for (int count = buf.method_10816(); count > 0; count--) {
            class_2960 id = UniversalBlock.id(buf.method_10800(128));
            // Built-in entries carry no name, so the expected display name comes from the built-in
            // defaults, which keeps equality with full records working.
            String name = custom ? buf.method_10800(32767) : BuiltinGuardMaterials.defaultByIdPath(id.method_12832()).orElseThrow().displayName();
            materials.add(new GuardMaterial(id, name, buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readDouble(), custom));
        }
        return materials;
    }
}
