package com.bravavia.universalblock.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;

/**
 * An arm's rotation captured before vanilla's swing step; outside the mixin package because Mixin
 * refuses to load classes inside one.
 */
@Environment(EnvType.CLIENT)
public final class GuardArmBasePose {
    /**
     * Every field is final and set once, so a captured pose keeps the arm it was taken for with
     * its three rotations.
     */
    public final class_1306 arm;
    public final float xRot;
    public final float yRot;
    public final float zRot;

    public GuardArmBasePose(class_1306 arm, float xRot, float yRot, float zRot) {
        this.arm = arm;
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
    }
}
