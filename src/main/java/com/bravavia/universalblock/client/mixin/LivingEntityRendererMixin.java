/*
 * Redirects the first method_17821 body-yaw interpolation in method_4054 of class_922. While an
 * entity uses an item that GuardStackState reports as an active guard, its rendered body turns
 * toward its interpolated view yaw. The turn eases exponentially each frame until the gap is
 * within a snap threshold. After that the entity is marked linked, and the body follows the view
 * directly on every later frame. Two static weak maps keyed by entity hold the last frame
 * timestamp and the linked flag. Both entries are cleared whenever the guard condition fails, so
 * the next guard starts easing again.
 */
package com.bravavia.universalblock.client.mixin;

import com.bravavia.universalblock.guard.GuardStackState;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public abstract class LivingEntityRendererMixin<T extends class_1309> {
    /**
     * Response rate per second in blend = 1 - e^(-8·dt). A 16 ms frame moves the body about 12% of
     * the remaining gap.
     */
    @Unique
    private static final float universalBlock$bodyTurnResponse = 8.0f;

    /**
     * Caps dt so a long pause, such as 0.5 s, counts as 0.05 s, limiting one frame's blend to
     * about 33%.
     */
    @Unique
    private static final float universalBlock$maximumFrameSeconds = 0.05f;

    /**
     * Remaining gap in degrees, after easing, at or below which the body snaps to the view and
     * becomes linked.
     */
    @Unique
    private static final float universalBlock$bodyTurnSnapDegrees = 3.0f;

    /**
     * Static maps are shared by every renderer instance. Weak keys let an entry go once its entity
     * is otherwise unreachable.
     */
    @Unique
    private static final Map<class_1309, Long> universalBlock$lastBodyTurnNanos = new WeakHashMap<>();

    @Unique
    private static final Map<class_1309, Boolean> universalBlock$linkedBodyTurns = new WeakHashMap<>();

    @Redirect(
            method = "method_4054(Lnet/minecraft/class_1309;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3532;method_17821(FFF)F", ordinal = 0)
    )
    private float universalBlock$turnGuardingBodyTowardView(
            float interpolation,
            float previousBodyYaw,
            float currentBodyYaw,
            T entity,
            float entityYaw,
            float partialTick,
            class_4587 poseStack,
            class_4597 buffer,
            int packedLight
    ) {
        float bodyYaw = class_3532.method_17821(interpolation, previousBodyYaw, currentBodyYaw);
        // When the entity is not guarding, both entries are dropped and the vanilla interpolated
        // yaw is returned as is.
        if (!entity.method_6115() || !GuardStackState.isGuardActive(entity.method_6030())) {
            universalBlock$lastBodyTurnNanos.remove(entity);
            universalBlock$linkedBodyTurns.remove(entity);
            return bodyYaw;
        }

        float viewYaw = class_3532.method_17821(partialTick, entity.field_6259, entity.field_6241);
        if (Boolean.TRUE.equals(universalBlock$linkedBodyTurns.get(entity))) {
            universalBlock$lastBodyTurnNanos.remove(entity);
            // Both stored yaw fields are overwritten with the view yaw as well as returning it, so
            // they stay in step with the rendered body.
            entity.field_6220 = viewYaw;
            entity.field_6283 = viewYaw;
            return viewYaw;
        }

        // Frame-rate independent exponential easing of the body toward the view direction
        long currentNanos = System.nanoTime();
        Long previousNanos = universalBlock$lastBodyTurnNanos.put(entity, currentNanos);
        // The first frame of a turn has no previous timestamp, so dt is 0, blend is 0 and the body
        // keeps the vanilla yaw. Easing begins on the next frame.
        float frameSeconds = previousNanos == null
                ? 0.0f
                : class_3532.method_15363((currentNanos - previousNanos) / 1_000_000_000.0f, 0.0f, universalBlock$maximumFrameSeconds);
        float blend = 1.0f - (float)Math.exp(-universalBlock$bodyTurnResponse * frameSeconds);
        float turnedYaw = class_3532.method_17821(blend, bodyYaw, viewYaw);
        // Once the eased gap is within 3 degrees, the yaw snaps to the view, the linked flag is
        // set and the timestamp is dropped, so later frames take the linked branch.
        if (Math.abs(class_3532.method_15393(viewYaw - turnedYaw)) <= universalBlock$bodyTurnSnapDegrees) {
            turnedYaw = viewYaw;
            universalBlock$linkedBodyTurns.put(entity, true);
            universalBlock$lastBodyTurnNanos.remove(entity);
        }
        entity.field_6220 = turnedYaw;
        entity.field_6283 = turnedYaw;
        return turnedYaw;
    }
}
