/*
 * Adds a boolean data entry to class_1295, registered with class_2945.method_12791 and exposed
 * through GuardHalfDensityCloud. While the entry is true, the float passed to
 * class_3532.method_15386 in method_5773 is halved. The entry is defined at the end of
 * method_5693, and both accessors read and write it through method_5841.
 */
package com.bravavia.universalblock.mixin;

import com.bravavia.universalblock.guard.GuardHalfDensityCloud;

import net.minecraft.class_1295;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1295.class)
public abstract class AreaEffectCloudMixin implements GuardHalfDensityCloud {

    /**
     * One key is shared by every cloud, and it is created once when the class is initialised.
     */
    @Unique
    private static final class_2940<Boolean> UNIVERSAL_BLOCK_HALF_DENSITY =
        class_2945.method_12791(class_1295.class, class_2943.field_13323);

    /**
     * Runs at TAIL of method_5693, so every cloud starts with the entry set to false and keeps its
     * normal density until a caller sets it.
     */
    @Inject(method = "method_5693", at = @At("TAIL"))
    private void universalBlock$defineHalfDensityFlag(CallbackInfo ci) {
        ((class_1295) (Object) this).method_5841().method_12784(UNIVERSAL_BLOCK_HALF_DENSITY, false);
    }

    @Override
    public void universalBlock$setHalfDensity(boolean halfDensity) {
        ((class_1295) (Object) this).method_5841()
            .method_12778(UNIVERSAL_BLOCK_HALF_DENSITY, halfDensity);
    }

    @Override
    public boolean universalBlock$isHalfDensity() {
        return ((class_1295) (Object) this).method_5841()
            .method_12789(UNIVERSAL_BLOCK_HALF_DENSITY);
    }

    @ModifyArg(
        method = "method_5773",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_3532;method_15386(F)I"
        ),
        index = 0
    )
    private float universalBlock$halveMarkedCloudParticleDensity(float vanillaParticleArea) {
        // A marked cloud passes half the value: an area of 12.0 becomes 6.0 before method_15386
        // receives it, and unmarked clouds pass the value unchanged.
        return universalBlock$isHalfDensity() ? vanillaParticleArea * 0.5f : vanillaParticleArea;
    }
}
