/*
 * Generates a setter that writes class_1309's field_6272 directly, so other code can change that
 * field without reflection.
 */
package com.bravavia.universalblock.creativeguard.mixin.state;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1309.class)
public interface CreativeGuardLivingStateAccessor {

    @Accessor("field_6272")
    void universalBlock$setCreativeGuardDead(boolean dead);
}
