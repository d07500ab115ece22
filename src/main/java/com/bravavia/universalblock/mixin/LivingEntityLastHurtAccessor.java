/*
 * Gives read and write access to class_1309's float field_6253, which the other mixins use from
 * outside that class.
 */
package com.bravavia.universalblock.mixin;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1309.class)
public interface LivingEntityLastHurtAccessor {

    @Accessor("field_6253")
    float universalBlock$getLastHurt();

    @Accessor("field_6253")
    void universalBlock$setLastHurt(float lastHurt);
}
