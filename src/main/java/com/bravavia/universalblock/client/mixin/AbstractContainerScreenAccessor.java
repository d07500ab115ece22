/*
 * Mixin accessor exposing the private field_2787 slot of class_465, which the key mixin reads to
 * choose which item's config screen to open.
 */
package com.bravavia.universalblock.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public interface AbstractContainerScreenAccessor {
    @Accessor("field_2787")
    class_1735 universalBlock$getHoveredSlot();
}
