/*
 * Checks what loading the mod leaves in the game. The registry must hold the two enchantments
 * under the mod's ids and ten sound events in the mod's namespace, and all six server receivers
 * must be registered. The captured error output must contain the load message, and the common
 * mixins must have added their interfaces to two game classes.
 */
package com.bravavia.universalblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.StreamSupport;

import com.bravavia.universalblock.api.GuardPlayerState;
import com.bravavia.universalblock.enchantment.GuardEnchantments;
import com.bravavia.universalblock.guard.GuardHalfDensityCloud;
import com.bravavia.universalblock.network.GuardNetworking;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1295;
import net.minecraft.class_1657;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class UniversalBlockStartTest {

    @Test
    void initializeRegistersEnchantmentsSoundsAndReceiversAndLogsTheLoad() {
        String log = TestGame.load();

        assertSame(GuardEnchantments.ROCK, class_7923.field_41176.method_10223(UniversalBlock.id("rock")));
        assertSame(GuardEnchantments.FORTITUDE, class_7923.field_41176.method_10223(UniversalBlock.id("fortitude")));
        // Sounds are counted by the namespace of their registry id, so adding or removing a mod
        // sound changes the count of 10.
        long modSounds = StreamSupport.stream(class_7923.field_41172.spliterator(), false)
            .filter(sound -> class_7923.field_41172.method_10221(sound).method_12836().equals(UniversalBlock.MOD_ID))
            .count();
        assertEquals(10, modSounds);
        // containsAll lets receivers registered by others be present too.
        assertTrue(ServerPlayNetworking.getGlobalReceivers().containsAll(List.of(
            GuardNetworking.GUARD_STATE, GuardNetworking.CUSTOM_BINDING, GuardNetworking.PRESET_UPDATE,
            GuardNetworking.CUSTOM_MATERIAL_UPDATE, GuardNetworking.DIRECT_ITEM_CONFIG,
            GuardNetworking.RIGHT_CLICK_SETTING)));
        // The log is what TestGame copied from System.err during its single load.
        assertTrue(log.contains("Universal_Block 1.0.0 已加载。"), log);
        // The common mixins were applied to the game's classes as they loaded.
        assertTrue(GuardPlayerState.class.isAssignableFrom(class_1657.class));
        assertTrue(GuardHalfDensityCloud.class.isAssignableFrom(class_1295.class));
    }
}
