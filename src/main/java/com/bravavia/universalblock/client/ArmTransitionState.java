/*
 * Holds one entity's trident arm pose between frames: the last arm pose that was drawn, and the
 * pose a throw transition starts from. record copies the model arm's field_3654, field_3675 and
 * field_3674 and marks a pose as drawn. beginThrow starts the transition from that drawn pose, or
 * from the given arm's values if none was recorded since the last reset. reset switches the arm
 * and clears both flags.
 */
package com.bravavia.universalblock.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;
import net.minecraft.class_630;

/**
 * HumanoidModelMixin's per-entity record of the trident arm pose; it stands outside the mixin
 * package because Mixin refuses to load classes inside one.
 */
@Environment(EnvType.CLIENT)
public final class ArmTransitionState {
    public class_1306 arm;
    private boolean hasDisplayedPose;
    public boolean throwTransition;
    private float displayedX;
    private float displayedY;
    private float displayedZ;
    public float throwStartX;
    public float throwStartY;
    public float throwStartZ;

    public void reset(class_1306 newArm) {
        this.arm = newArm;
        // Clearing the flag makes the next beginThrow ignore values recorded for the previous arm.
        this.hasDisplayedPose = false;
        this.throwTransition = false;
    }

    public void beginThrow(class_630 vanillaThrowArm) {
        this.throwTransition = true;
        this.throwStartX = this.hasDisplayedPose ? this.displayedX : vanillaThrowArm.field_3654;
        this.throwStartY = this.hasDisplayedPose ? this.displayedY : vanillaThrowArm.field_3675;
        this.throwStartZ = this.hasDisplayedPose ? this.displayedZ : vanillaThrowArm.field_3674;
    }

    public void record(class_630 modelArm) {
        this.displayedX = modelArm.field_3654;
        this.displayedY = modelArm.field_3675;
        this.displayedZ = modelArm.field_3674;
        this.hasDisplayedPose = true;
    }
}
