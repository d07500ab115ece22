/*
 * Client-side animation timing for a guard pose. Each call to tick advances short attack and
 * interaction pulses for both hands, then moves each hand's first-person progress toward 1 while
 * guarding with that hand and toward 0 otherwise. Render code reads these values with a partial
 * tick. All first-person state is static and shared, and a hand keeps the identity of its tracked
 * item so the lowering animation only plays for the same item. Third-person progress is stored per
 * entity and advanced by elapsed entity age each time it is queried, not by tick.
 */
package com.bravavia.universalblock.creativeguard.client.animation;

import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1835;
import net.minecraft.class_3532;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class CreativeGuardAnimationState {
    /**
     * Step sizes are added to or subtracted from a 0..1 progress once per tick; at the SWORD rate
     * of 0.25 a raise goes 0.25, 0.5, 0.75, 1.0, taking four ticks.
     */
    private static final float SWORD_RAISE_PER_TICK = 0.25F;
    private static final float SWORD_LOWER_PER_TICK = 0.25F;
    /**
     * With these rates a raise takes four ticks (0.28, 0.56, 0.84, capped at 1.0) and a lower from
     * 1.0 takes three (0.64, 0.28, 0.0).
     */
    private static final float TRIDENT_RAISE_PER_TICK = 0.28F;
    private static final float TRIDENT_LOWER_PER_TICK = 0.36F;
    /**
     * Applied per tick of elapsed time rather than per call, so third-person progress moves by the
     * same amount however often frames sample it.
     */
    private static final float THIRD_PERSON_TRANSITION_PER_TICK = 0.25F;
    /**
     * Pulse phases climb 0.22 per tick: 0.22, 0.44, 0.66, 0.88, then capped at 1.0 on the fifth
     * tick, which ends the pulse.
     */
    private static final float FIRST_PERSON_ATTACK_PHASE_PER_TICK = 0.22F;
    private static final float FIRST_PERSON_INTERACTION_PHASE_PER_TICK = 0.22F;

    /**
     * Weak keys let entries for entities that are no longer referenced elsewhere be dropped
     * without an explicit remove.
     */
    private static final Map<class_1309, ThirdPersonState> THIRD_PERSON = new WeakHashMap<>();
    /**
     * Each previous/current pair holds the value before and after the latest tick, so render code
     * can blend between them with a partial tick.
     */
    private static float previousMain;
    private static float currentMain;
    private static float previousOff;
    private static float currentOff;
    private static boolean mainTridentPose;
    private static boolean offTridentPose;
    /**
     * The tracked item and empty flag survive the end of guarding, so the lowering animation
     * continues only while the same item, or the same emptiness, stays in that hand.
     */
    private static class_1792 mainTrackedItem;
    private static class_1792 offTrackedItem;
    private static boolean mainTrackedEmpty;
    private static boolean offTrackedEmpty;
    /**
     * True from the first guarding tick until resetFirstPerson; it gates both the stack check in
     * tick and isFirstPersonTransitionStack.
     */
    private static boolean mainTransitionTracked;
    private static boolean offTransitionTracked;

    private static float previousMainAttackPhase;
    private static float currentMainAttackPhase;
    private static float previousOffAttackPhase;
    private static float currentOffAttackPhase;
    private static boolean mainAttackActive;
    private static boolean offAttackActive;

    private static float previousMainInteractionPhase;
    private static float currentMainInteractionPhase;
    private static float previousOffInteractionPhase;
    private static float currentOffInteractionPhase;
    private static boolean mainInteractionActive;
    private static boolean offInteractionActive;

    private CreativeGuardAnimationState() {
    }

    /**
     * Order matters here: previous values are copied before anything changes, then pulses advance,
     * then tracking and progress update, and the final reset fires only once both previous and
     * current have reached zero.
     */
    public static void tick(class_746 player) {
        previousMain = currentMain;
        previousOff = currentOff;
        // Pulses are advanced on every tick even when inactive; an inactive pulse is simply pinned
        // back to zero.
        tickAttackPulse(class_1268.field_5808);
        tickAttackPulse(class_1268.field_5810);
        tickInteractionPulse(class_1268.field_5808);
        tickInteractionPulse(class_1268.field_5810);

        boolean guarding = CreativeGuardController.isActive(player);
        class_1268 hand = CreativeGuardController.hand(player);
        boolean mainActive = guarding && hand == class_1268.field_5808;
        boolean offActive = guarding && hand == class_1268.field_5810;

        // While guarding, the held stack is re-tracked every tick, so swapping items mid-guard
        // retargets both the tracked item and the pose rate.
        if (mainActive) {
            class_1799 stack = player.method_6047();
            track(class_1268.field_5808, stack);
            mainTridentPose = stack.method_7909() instanceof class_1835;
        } else if (mainTransitionTracked && !matchesTracked(class_1268.field_5808, player.method_6047())) {
            resetFirstPerson(class_1268.field_5808);
        }
        if (offActive) {
            class_1799 stack = player.method_6079();
            track(class_1268.field_5810, stack);
            offTridentPose = stack.method_7909() instanceof class_1835;
        } else if (offTransitionTracked && !matchesTracked(class_1268.field_5810, player.method_6079())) {
            resetFirstPerson(class_1268.field_5810);
        }
        // The rate follows the pose flag, which keeps its last guarding value while lowering, so a
        // class_1835 pose lowers with the 0.36 step.
        currentMain = approach(currentMain, mainActive, mainTridentPose ? TRIDENT_RAISE_PER_TICK : SWORD_RAISE_PER_TICK, mainTridentPose ? TRIDENT_LOWER_PER_TICK : SWORD_LOWER_PER_TICK);
        currentOff = approach(currentOff, offActive, offTridentPose ? TRIDENT_RAISE_PER_TICK : SWORD_RAISE_PER_TICK, offTridentPose ? TRIDENT_LOWER_PER_TICK : SWORD_LOWER_PER_TICK);

        // This also requires previousMain to be zero, so the tick that first reaches zero still
        // blends from the last nonzero value, and tracking is cleared only on the following tick.
        if (!mainActive && currentMain <= 0.0F && previousMain <= 0.0F) resetFirstPerson(class_1268.field_5808);
        if (!offActive && currentOff <= 0.0F && previousOff <= 0.0F) resetFirstPerson(class_1268.field_5810);
    }

    /**
     * Any hand other than field_5808 reads the off-hand pair.
     */
    public static float firstPersonProgress(class_1268 hand, float partialTick) {
        float partial = class_3532.method_15363(partialTick, 0.0F, 1.0F);
        return hand == class_1268.field_5808
                ? class_3532.method_16439(partial, previousMain, currentMain)
                : class_3532.method_16439(partial, previousOff, currentOff);
    }

    /**
     * True only while a hand has tracking and the given stack matches it, either by the same item
     * or because both are empty.
     */
    public static boolean isFirstPersonTransitionStack(class_1268 hand, class_1799 stack) {
        return isTransitionTracked(hand) && matchesTracked(hand, stack);
    }

    /**
     * Non-player entities always get 0; for players this call also advances the stored state, so
     * it has side effects.
     */
    public static float thirdPersonProgress(class_1309 entity, float partialTick) {
        if (entity instanceof class_1657 player) return thirdPersonPlayerProgress(player, partialTick);
        return 0.0F;
    }

    /**
     * Reads the stored progress without updating it, and returns 0 for entities with no entry,
     * including after the entry was removed on reaching zero.
     */
    public static float thirdPersonRenderedProgress(class_1309 entity) {
        ThirdPersonState state = THIRD_PERSON.get(entity);
        return state == null ? 0.0F : smoothstep(state.progress);
    }

    /**
     * Always restarts from phase 0, even if a pulse is already running.
     */
    public static void triggerFirstPersonAttack(class_1268 hand) {
        if (hand == class_1268.field_5808) {
            previousMainAttackPhase = 0.0F;
            currentMainAttackPhase = 0.0F;
            mainAttackActive = true;
        } else {
            previousOffAttackPhase = 0.0F;
            currentOffAttackPhase = 0.0F;
            offAttackActive = true;
        }
    }

    /**
     * The blended phase passes through method_15363 with bounds 0 and 1, and is then scaled by π
     * before being handed to method_15374.
     */
    public static float firstPersonAttackPulse(class_1268 hand, float partialTick) {
        float partial = class_3532.method_15363(partialTick, 0.0F, 1.0F);
        float phase = hand == class_1268.field_5808
                ? class_3532.method_16439(partial, previousMainAttackPhase, currentMainAttackPhase)
                : class_3532.method_16439(partial, previousOffAttackPhase, currentOffAttackPhase);
        float clamped = class_3532.method_15363(phase, 0.0F, 1.0F);
        return class_3532.method_15374(clamped * (float) Math.PI);
    }

    /**
     * Unlike the attack trigger, a call made while a pulse is running is ignored, so repeated
     * triggers do not restart it.
     */
    public static void triggerFirstPersonInteraction(class_1268 hand) {
        if (hand == class_1268.field_5808) {
            if (!mainInteractionActive) {
                previousMainInteractionPhase = 0.0F;
                currentMainInteractionPhase = 0.0F;
                mainInteractionActive = true;
            }
        } else {
            if (!offInteractionActive) {
                previousOffInteractionPhase = 0.0F;
                currentOffInteractionPhase = 0.0F;
                offInteractionActive = true;
            }
        }
    }

    public static float firstPersonInteractionPulse(class_1268 hand, float partialTick) {
        float partial = class_3532.method_15363(partialTick, 0.0F, 1.0F);
        float phase = hand == class_1268.field_5808
                ? class_3532.method_16439(partial, previousMainInteractionPhase, currentMainInteractionPhase)
                : class_3532.method_16439(partial, previousOffInteractionPhase, currentOffInteractionPhase);
        float clamped = class_3532.method_15363(phase, 0.0F, 1.0F);
        return class_3532.method_15374(clamped * (float) Math.PI);
    }

    /**
     * Drops every first-person and pulse value for both hands and forgets the player's
     * third-person entry; a null player skips only the map removal.
     */
    public static void cancelForVanillaUse(class_746 player) {
        resetFirstPerson(class_1268.field_5808);
        resetFirstPerson(class_1268.field_5810);
        resetAttackPulse(class_1268.field_5808);
        resetAttackPulse(class_1268.field_5810);
        resetInteractionPulse(class_1268.field_5808);
        resetInteractionPulse(class_1268.field_5810);
        if (player != null) THIRD_PERSON.remove(player);
    }

    /**
     * Clears all shared state, including the third-person entries for every entity.
     */
    public static void reset() {
        previousMain = currentMain = previousOff = currentOff = 0.0F;
        mainTridentPose = offTridentPose = false;
        mainTrackedItem = offTrackedItem = null;
        mainTrackedEmpty = offTrackedEmpty = false;
        mainTransitionTracked = offTransitionTracked = false;
        previousMainAttackPhase = currentMainAttackPhase = previousOffAttackPhase = currentOffAttackPhase = 0.0F;
        mainAttackActive = offAttackActive = false;
        previousMainInteractionPhase = currentMainInteractionPhase = previousOffInteractionPhase = currentOffInteractionPhase = 0.0F;
        mainInteractionActive = offInteractionActive = false;
        THIRD_PERSON.clear();
    }

    /**
     * A null stack counts as empty; empty stacks store a null item and rely on the empty flag for
     * matching.
     */
    private static void track(class_1268 hand, class_1799 stack) {
        boolean empty = stack == null || stack.method_7960();
        class_1792 item = empty ? null : stack.method_7909();
        if (hand == class_1268.field_5808) {
            mainTrackedItem = item;
            mainTrackedEmpty = empty;
            mainTransitionTracked = true;
        } else {
            offTrackedItem = item;
            offTrackedEmpty = empty;
            offTransitionTracked = true;
        }
    }

    private static boolean isTransitionTracked(class_1268 hand) {
        return hand == class_1268.field_5808 ? mainTransitionTracked : offTransitionTracked;
    }

    /**
     * Two empties match, and an empty never matches a non-empty; otherwise the item objects must
     * be the same reference.
     */
    private static boolean matchesTracked(class_1268 hand, class_1799 stack) {
        boolean empty = stack == null || stack.method_7960();
        boolean trackedEmpty = hand == class_1268.field_5808 ? mainTrackedEmpty : offTrackedEmpty;
        if (empty || trackedEmpty) return empty == trackedEmpty;
        class_1792 trackedItem = hand == class_1268.field_5808 ? mainTrackedItem : offTrackedItem;
        return trackedItem != null && stack.method_7909() == trackedItem;
    }

    /**
     * Clears progress and tracking for one hand but leaves that hand's pulses untouched.
     */
    private static void resetFirstPerson(class_1268 hand) {
        if (hand == class_1268.field_5808) {
            previousMain = 0.0F;
            currentMain = 0.0F;
            mainTridentPose = false;
            mainTrackedItem = null;
            mainTrackedEmpty = false;
            mainTransitionTracked = false;
        } else {
            previousOff = 0.0F;
            currentOff = 0.0F;
            offTridentPose = false;
            offTrackedItem = null;
            offTrackedEmpty = false;
            offTransitionTracked = false;
        }
    }

    /**
     * Once the phase reaches 1.0 the pulse is marked inactive, and the next call sets both phases
     * back to zero.
     */
    private static void tickAttackPulse(class_1268 hand) {
        if (hand == class_1268.field_5808) {
            if (!mainAttackActive) {
                previousMainAttackPhase = 0.0F;
                currentMainAttackPhase = 0.0F;
                return;
            }
            previousMainAttackPhase = currentMainAttackPhase;
            currentMainAttackPhase = Math.min(1.0F, currentMainAttackPhase + FIRST_PERSON_ATTACK_PHASE_PER_TICK);
            if (currentMainAttackPhase >= 1.0F) mainAttackActive = false;
        } else {
            if (!offAttackActive) {
                previousOffAttackPhase = 0.0F;
                currentOffAttackPhase = 0.0F;
                return;
            }
            previousOffAttackPhase = currentOffAttackPhase;
            currentOffAttackPhase = Math.min(1.0F, currentOffAttackPhase + FIRST_PERSON_ATTACK_PHASE_PER_TICK);
            if (currentOffAttackPhase >= 1.0F) offAttackActive = false;
        }
    }

    private static void tickInteractionPulse(class_1268 hand) {
        if (hand == class_1268.field_5808) {
            if (!mainInteractionActive) {
                previousMainInteractionPhase = 0.0F;
                currentMainInteractionPhase = 0.0F;
                return;
            }
            previousMainInteractionPhase = currentMainInteractionPhase;
            currentMainInteractionPhase = Math.min(1.0F, currentMainInteractionPhase + FIRST_PERSON_INTERACTION_PHASE_PER_TICK);
            if (currentMainInteractionPhase >= 1.0F) mainInteractionActive = false;
        } else {
            if (!offInteractionActive) {
                previousOffInteractionPhase = 0.0F;
                currentOffInteractionPhase = 0.0F;
                return;
            }
            previousOffInteractionPhase = currentOffInteractionPhase;
            currentOffInteractionPhase = Math.min(1.0F, currentOffInteractionPhase + FIRST_PERSON_INTERACTION_PHASE_PER_TICK);
            if (currentOffInteractionPhase >= 1.0F) offInteractionActive = false;
        }
    }

    private static void resetAttackPulse(class_1268 hand) {
        if (hand == class_1268.field_5808) {
            previousMainAttackPhase = 0.0F;
            currentMainAttackPhase = 0.0F;
            mainAttackActive = false;
        } else {
            previousOffAttackPhase = 0.0F;
            currentOffAttackPhase = 0.0F;
            offAttackActive = false;
        }
    }

    private static void resetInteractionPulse(class_1268 hand) {
        if (hand == class_1268.field_5808) {
            previousMainInteractionPhase = 0.0F;
            currentMainInteractionPhase = 0.0F;
            mainInteractionActive = false;
        } else {
            previousOffInteractionPhase = 0.0F;
            currentOffInteractionPhase = 0.0F;
            offInteractionActive = false;
        }
    }

    /**
     * Time is entity age plus the partial tick, so frames within one tick see fractional elapsed
     * time.
     */
    private static float thirdPersonPlayerProgress(class_1657 player, float partialTick) {
        boolean active = CreativeGuardController.isActive(player);
        // An entry is created on the first query; an inactive player whose progress reaches zero
        // is removed again, so the map holds only players with a visible pose.
        ThirdPersonState state = THIRD_PERSON.computeIfAbsent(player, ignored -> new ThirdPersonState());
        float now = player.field_6012 + class_3532.method_15363(partialTick, 0.0F, 1.0F);
        state.update(active, now);
        // Anything at or below 0.0001 is treated as zero for removal.
        if (!active && state.progress <= 0.0001F) {
            THIRD_PERSON.remove(player);
            return 0.0F;
        }
        return smoothstep(state.progress);
    }

    /**
     * Moves toward 1 when target is true and toward 0 otherwise, capped at both ends; for example,
     * 0.9 with a raise of 0.25 gives 1.0, and 0.1 with a lower of 0.36 gives 0.
     */
    private static float approach(float value, boolean target, float raiseStep, float lowerStep) {
        return target ? Math.min(1.0F, value + raiseStep) : Math.max(0.0F, value - lowerStep);
    }

    /**
     * Cubic ease 3x² − 2x³: an input of 0.25 gives 0.15625, 0.5 gives 0.5, and 1 stays 1.
     */
    private static float smoothstep(float value) {
        float clamped = class_3532.method_15363(value, 0.0F, 1.0F);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }

    @Environment(EnvType.CLIENT)
    private static final class ThirdPersonState {
        private float progress;
        /**
         * NaN marks that no sample has been taken yet, so the first update takes the zero-elapsed
         * path.
         */
        private float lastSample = Float.NaN;

        private void update(boolean active, float now) {
            float elapsed;
            // A first sample, a time that went backwards, or a gap of more than 20 ticks all count
            // as zero elapsed, so a long absence or a reset age does not make progress jump.
            if (!Float.isFinite(lastSample) || now < lastSample || now - lastSample > 20.0F) elapsed = 0.0F;
            else elapsed = now - lastSample;
            lastSample = now;
            if (elapsed <= 0.0F) {
                // Starting a guard on a zero-elapsed sample still shows the first 0.25 step at
                // once; an inactive zero-elapsed sample leaves progress unchanged.
                if (active && progress <= 0.0F) progress = THIRD_PERSON_TRANSITION_PER_TICK;
                return;
            }
            // For example, two frames 0.5 ticks apart while active add 0.125, so going from 0 to 1
            // takes four ticks.
            float change = THIRD_PERSON_TRANSITION_PER_TICK * elapsed;
            progress = active ? Math.min(1.0F, progress + change) : Math.max(0.0F, progress - change);
        }
    }
}
