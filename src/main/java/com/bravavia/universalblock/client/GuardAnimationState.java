/*
 * Drives client-side guard animations: per-tick progress values for a sword-style guard, a trident
 * guard, a trident throw blend and a sword impact pulse, each kept separately for two hands, plus
 * per-entity third-person guard state. tick must run once per client tick: it copies each current
 * value into its previous field, then advances the values from the player's use state as reported
 * by GuardStackState. Renderers call the query methods with a partial tick, which mixes each
 * previous and current pair through class_3532 helpers. triggerSwordImpact only queues an impact
 * that the next tick applies, and reset and cancelForVanillaUse zero the shared static state.
 */
package com.bravavia.universalblock.client;

import com.bravavia.universalblock.guard.GuardStackState;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1835;
import net.minecraft.class_3532;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class GuardAnimationState {
    /**
     * Per-tick steps: 0.25 takes a sword from 0 to 1 in four ticks; the trident rises 0.28, 0.56,
     * 0.84, 1.0 in four ticks and falls 1.0, 0.64, 0.28, 0 in three.
     */
    private static final float SWORD_RAISE_PER_TICK = 0.25F;
    private static final float SWORD_LOWER_PER_TICK = 0.25F;
    private static final float TRIDENT_RAISE_PER_TICK = 0.28F;
    private static final float TRIDENT_LOWER_PER_TICK = 0.36F;
    private static final float TRIDENT_THROW_BLEND_PER_TICK = 0.25F;
    /**
     * The impact pulse drops from 1 to 0 over about three ticks, clamped at 0 by updateImpact.
     */
    private static final float IMPACT_RETURN_PER_TICK = 1.0F / 3.0F;
    /**
     * Multiplied by elapsed ticks in ThirdPersonGuardState, which samples per frame rather than
     * per tick.
     */
    private static final float THIRD_PERSON_TRANSITION_PER_TICK = 0.25F;

    private static float previousMainHandSword;
    private static float mainHandSword;
    private static float previousOffHandSword;
    private static float offHandSword;
    /**
     * Item that was guarding in this hand; it is kept while the value lowers so the renderer can
     * still match the held stack.
     */
    private static class_1792 mainHandSwordItem;
    private static class_1792 offHandSwordItem;

    private static float previousMainHandImpact;
    private static float mainHandImpact;
    private static float previousOffHandImpact;
    private static float offHandImpact;
    private static float previousMainHandImpactPixels;
    private static float mainHandImpactPixels;
    private static float previousOffHandImpactPixels;
    private static float offHandImpactPixels;
    /**
     * Pixel amplitude waiting for the next tick; it is applied only when the matching queued flag
     * is set.
     */
    private static float queuedMainHandImpactPixels;
    private static float queuedOffHandImpactPixels;
    private static boolean mainHandImpactQueued;
    private static boolean offHandImpactQueued;

    private static float previousMainHandTrident;
    private static float mainHandTrident;
    private static float previousOffHandTrident;
    private static float offHandTrident;
    private static class_1792 mainHandTridentItem;
    private static class_1792 offHandTridentItem;
    private static float previousMainHandTridentThrowBlend;
    private static float mainHandTridentThrowBlend;
    private static float previousOffHandTridentThrowBlend;
    private static float offHandTridentThrowBlend;
    /**
     * Trident progress captured on the tick a throw began; zero means no throw blend runs.
     */
    private static float mainHandTridentThrowStartProgress;
    private static float offHandTridentThrowStartProgress;
    private static boolean mainHandTridentThrowing;
    private static boolean offHandTridentThrowing;

    /**
     * Weakly keyed by entity so entries for entities that are no longer referenced can drop out;
     * entries exist only while a guard or its lowering or throw transition is running.
     */
    private static final Map<class_1309, ThirdPersonGuardState> THIRD_PERSON_GUARDS =
            new WeakHashMap<class_1309, ThirdPersonGuardState>();

    private GuardAnimationState() {
    }

    public static void tick(class_746 player) {
        // Previous values are copied before anything changes, so each previous/current pair spans
        // exactly one tick for the partial-tick queries.
        previousMainHandSword = mainHandSword;
        previousOffHandSword = offHandSword;
        previousMainHandImpact = mainHandImpact;
        previousOffHandImpact = offHandImpact;
        previousMainHandImpactPixels = mainHandImpactPixels;
        previousOffHandImpactPixels = offHandImpactPixels;
        previousMainHandTrident = mainHandTrident;
        previousOffHandTrident = offHandTrident;
        previousMainHandTridentThrowBlend = mainHandTridentThrowBlend;
        previousOffHandTridentThrowBlend = offHandTridentThrowBlend;

        boolean mainSwordGuarding = isGuardingSword(player, class_1268.field_5808);
        boolean offSwordGuarding = isGuardingSword(player, class_1268.field_5810);
        if (mainSwordGuarding) {
            mainHandSwordItem = player.method_6030().method_7909();
        } else if (!holdsTrackedSword(player, class_1268.field_5808, mainHandSwordItem)) {
            previousMainHandSword = 0.0F;
            mainHandSword = 0.0F;
            mainHandSwordItem = null;
            previousMainHandImpact = 0.0F;
            mainHandImpact = 0.0F;
            previousMainHandImpactPixels = 0.0F;
            mainHandImpactPixels = 0.0F;
            queuedMainHandImpactPixels = 0.0F;
            mainHandImpactQueued = false;
        }
        if (offSwordGuarding) {
            offHandSwordItem = player.method_6030().method_7909();
        } else if (!holdsTrackedSword(player, class_1268.field_5810, offHandSwordItem)) {
            previousOffHandSword = 0.0F;
            offHandSword = 0.0F;
            offHandSwordItem = null;
            previousOffHandImpact = 0.0F;
            offHandImpact = 0.0F;
            previousOffHandImpactPixels = 0.0F;
            offHandImpactPixels = 0.0F;
            queuedOffHandImpactPixels = 0.0F;
            offHandImpactQueued = false;
        }

        // When mainSwordGuarding was true, the item was just recorded above, so the raising value
        // always has a matching item.
        mainHandSword = approach(mainHandSword, mainSwordGuarding, SWORD_RAISE_PER_TICK, SWORD_LOWER_PER_TICK);
        offHandSword = approach(offHandSword, offSwordGuarding, SWORD_RAISE_PER_TICK, SWORD_LOWER_PER_TICK);
        mainHandImpact = updateImpact(mainHandImpact, mainHandImpactQueued);
        offHandImpact = updateImpact(offHandImpact, offHandImpactQueued);
        // A queued impact restarts the pulse at 1 with the new amplitude; otherwise the amplitude
        // is kept until both previous and current pulse reach 0, so a fading pulse keeps its size.
        if (mainHandImpactQueued) {
            mainHandImpactPixels = queuedMainHandImpactPixels;
        } else if (mainHandImpact <= 0.0F && previousMainHandImpact <= 0.0F) {
            mainHandImpactPixels = 0.0F;
        }
        if (offHandImpactQueued) {
            offHandImpactPixels = queuedOffHandImpactPixels;
        } else if (offHandImpact <= 0.0F && previousOffHandImpact <= 0.0F) {
            offHandImpactPixels = 0.0F;
        }
        // Queued flags are consumed here, so an impact triggered between ticks takes effect on
        // exactly one tick.
        mainHandImpactQueued = false;
        offHandImpactQueued = false;

        boolean mainTridentGuarding = isGuardingTrident(player, class_1268.field_5808);
        boolean offTridentGuarding = isGuardingTrident(player, class_1268.field_5810);
        boolean mainTridentThrowingNow = isThrowingTrident(player, class_1268.field_5808);
        boolean offTridentThrowingNow = isThrowingTrident(player, class_1268.field_5810);
        if (mainTridentGuarding) {
            mainHandTridentItem = player.method_6030().method_7909();
        } else if (!holdsTrackedItem(player, class_1268.field_5808, mainHandTridentItem)) {
            resetMainHandTrident();
            // Clearing the throw flag after a reset stops a throw blend from starting without a
            // trident progress to start from.
            mainTridentThrowingNow = false;
        }
        if (offTridentGuarding) {
            offHandTridentItem = player.method_6030().method_7909();
        } else if (!holdsTrackedItem(player, class_1268.field_5810, offHandTridentItem)) {
            resetOffHandTrident();
            offTridentThrowingNow = false;
        }
        // Runs before approach lowers the trident, so the captured start is the pre-lowering
        // progress; for example 0.84 is stored even though this tick lowers it to 0.48.
        if (mainTridentThrowingNow && !mainHandTridentThrowing && mainHandTrident > 0.000001F) {
            mainHandTridentThrowStartProgress = mainHandTrident;
            previousMainHandTridentThrowBlend = 0.0F;
            mainHandTridentThrowBlend = 0.0F;
        }
        if (offTridentThrowingNow && !offHandTridentThrowing && offHandTrident > 0.000001F) {
            offHandTridentThrowStartProgress = offHandTrident;
            previousOffHandTridentThrowBlend = 0.0F;
            offHandTridentThrowBlend = 0.0F;
        }
        mainHandTrident = approach(mainHandTrident, mainTridentGuarding, TRIDENT_RAISE_PER_TICK,
                TRIDENT_LOWER_PER_TICK);
        offHandTrident = approach(offHandTrident, offTridentGuarding, TRIDENT_RAISE_PER_TICK, TRIDENT_LOWER_PER_TICK);
        mainHandTridentThrowBlend = updateThrowBlend(mainHandTridentThrowBlend, mainTridentThrowingNow,
                mainHandTridentThrowStartProgress);
        offHandTridentThrowBlend = updateThrowBlend(offHandTridentThrowBlend, offTridentThrowingNow,
                offHandTridentThrowStartProgress);
        // Any tick without a throw clears the blend and its start, so a later throw always begins
        // from 0.
        if (!mainTridentThrowingNow) {
            previousMainHandTridentThrowBlend = 0.0F;
            mainHandTridentThrowBlend = 0.0F;
            mainHandTridentThrowStartProgress = 0.0F;
        }
        if (!offTridentThrowingNow) {
            previousOffHandTridentThrowBlend = 0.0F;
            offHandTridentThrowBlend = 0.0F;
            offHandTridentThrowStartProgress = 0.0F;
        }
        mainHandTridentThrowing = mainTridentThrowingNow;
        offHandTridentThrowing = offTridentThrowingNow;

        // Items are released only after both current and previous progress are 0, which keeps the
        // stack matched for the final lowering frame.
        if (!mainSwordGuarding && mainHandSword <= 0.0F && previousMainHandSword <= 0.0F) {
            mainHandSwordItem = null;
        }
        if (!offSwordGuarding && offHandSword <= 0.0F && previousOffHandSword <= 0.0F) {
            offHandSwordItem = null;
        }
        // A trident item is also kept while a first-person throw transition is still running.
        if (!mainTridentGuarding && mainHandTrident <= 0.0F && previousMainHandTrident <= 0.0F
                && !isFirstPersonTridentThrowTransitionActive(class_1268.field_5808)) {
            mainHandTridentItem = null;
        }
        if (!offTridentGuarding && offHandTrident <= 0.0F && previousOffHandTrident <= 0.0F
                && !isFirstPersonTridentThrowTransitionActive(class_1268.field_5810)) {
            offHandTridentItem = null;
        }
    }

    public static float swordProgress(class_1268 hand, float partialTick) {
        // The partial tick is limited to 0..1 before mixing; field_5808 selects the mainHand pair,
        // any other hand the offHand pair.
        float partial = class_3532.method_15363(partialTick, 0.0F, 1.0F);
        return hand == class_1268.field_5808
                ? class_3532.method_16439(partial, previousMainHandSword, mainHandSword)
                : class_3532.method_16439(partial, previousOffHandSword, offHandSword);
    }

    public static boolean isSwordTransitionStack(class_1268 hand, class_1799 stack) {
        class_1792 tracked = hand == class_1268.field_5808 ? mainHandSwordItem : offHandSwordItem;
        // Compares the item only, so any stack of the tracked item matches; an empty stack never
        // matches.
        return tracked != null && !stack.method_7960() && stack.method_7909() == tracked;
    }

    /**
     * Only queues; the pulse and its amplitude are applied on the next tick call.
     */
    public static void triggerSwordImpact(class_1268 hand, double sourceDamage) {
        float pixels = swordImpactPixels(sourceDamage);
        if (hand == class_1268.field_5808) {
            queuedMainHandImpactPixels = pixels;
            mainHandImpactQueued = true;
        } else {
            queuedOffHandImpactPixels = pixels;
            offHandImpactQueued = true;
        }
    }

    public static float swordImpactOffsetPixels(class_1268 hand, float partialTick) {
        return hand == class_1268.field_5808
                ? impactOffsetPixels(previousMainHandImpact, mainHandImpact, previousMainHandImpactPixels,
                mainHandImpactPixels, partialTick)
                : impactOffsetPixels(previousOffHandImpact, offHandImpact, previousOffHandImpactPixels,
                offHandImpactPixels, partialTick);
    }

    public static float tridentProgress(class_1268 hand, float partialTick) {
        float partial = class_3532.method_15363(partialTick, 0.0F, 1.0F);
        return hand == class_1268.field_5808
                ? class_3532.method_16439(partial, previousMainHandTrident, mainHandTrident)
                : class_3532.method_16439(partial, previousOffHandTrident, offHandTrident);
    }

    public static boolean isTridentTransitionStack(class_1268 hand, class_1799 stack) {
        class_1792 tracked = hand == class_1268.field_5808 ? mainHandTridentItem : offHandTridentItem;
        return tracked != null && !stack.method_7960() && stack.method_7909() == tracked;
    }

    /**
     * Stays true until both previous and current blend reach about 1, so it lasts one tick longer
     * than the current value alone, and only while a throw with a nonzero start progress is in
     * progress.
     */
    public static boolean isFirstPersonTridentThrowTransitionActive(class_1268 hand) {
        boolean throwing = hand == class_1268.field_5808 ? mainHandTridentThrowing : offHandTridentThrowing;
        float previous = hand == class_1268.field_5808 ? previousMainHandTridentThrowBlend : previousOffHandTridentThrowBlend;
        float current = hand == class_1268.field_5808 ? mainHandTridentThrowBlend : offHandTridentThrowBlend;
        float start = hand == class_1268.field_5808 ? mainHandTridentThrowStartProgress : offHandTridentThrowStartProgress;
        return throwing && start > 0.000001F && (previous < 0.999999F || current < 0.999999F);
    }

    public static float firstPersonTridentThrowTransition(class_1268 hand, float partialTick) {
        float partial = class_3532.method_15363(partialTick, 0.0F, 1.0F);
        float previous = hand == class_1268.field_5808 ? previousMainHandTridentThrowBlend : previousOffHandTridentThrowBlend;
        float current = hand == class_1268.field_5808 ? mainHandTridentThrowBlend : offHandTridentThrowBlend;
        // The mixed blend is passed through smoothstep, so the midpoint 0.5 stays 0.5 while 0.25
        // becomes 0.15625.
        return smoothstep(class_3532.method_16439(partial, previous, current));
    }

    /**
     * Returned unsmoothed, unlike the third-person counterpart.
     */
    public static float firstPersonTridentThrowStartProgress(class_1268 hand) {
        return hand == class_1268.field_5808 ? mainHandTridentThrowStartProgress : offHandTridentThrowStartProgress;
    }

    /**
     * Returns the smoothstepped progress for an entity sampled at its tick count plus the partial
     * tick, so calling it once per rendered frame advances it smoothly.
     */
    public static float updateThirdPersonGuard(class_1309 entity, float partialTick) {
        if (entity == null) {
            return 0.0F;
        }
        boolean guarding = isGuardingThirdPersonItem(entity);
        // Idle entities with no entry return 0 without allocating state.
        if (!guarding && !THIRD_PERSON_GUARDS.containsKey(entity)) {
            return 0.0F;
        }
        ThirdPersonGuardState state = THIRD_PERSON_GUARDS.computeIfAbsent(
                entity,
                ignored -> new ThirdPersonGuardState()
        );
        float now = entity.field_6012 + class_3532.method_15363(partialTick, 0.0F, 1.0F);
        state.update(entity, guarding, now);
        // Once lowered fully with no throw transition left, the entry is removed so the map holds
        // only animating entities.
        if (!guarding && state.progress <= 0.000001F && !state.isThrowTransitionActive()) {
            THIRD_PERSON_GUARDS.remove(entity);
            return 0.0F;
        }
        return smoothstep(state.progress);
    }

    public static float thirdPersonGuardProgress(class_1309 entity) {
        ThirdPersonGuardState state = THIRD_PERSON_GUARDS.get(entity);
        return state == null ? 0.0F : smoothstep(state.progress);
    }

    public static class_1306 thirdPersonGuardArm(class_1309 entity) {
        ThirdPersonGuardState state = THIRD_PERSON_GUARDS.get(entity);
        return state == null ? null : state.arm;
    }

    public static boolean isThirdPersonGuardStack(class_1309 entity, class_1306 arm, class_1799 stack) {
        ThirdPersonGuardState state = THIRD_PERSON_GUARDS.get(entity);
        return state != null && state.arm == arm && state.item != null
                && !stack.method_7960() && stack.method_7909() == state.item;
    }

    public static boolean isThirdPersonGenericGuardItem(class_1309 entity) {
        ThirdPersonGuardState state = THIRD_PERSON_GUARDS.get(entity);
        return state != null && state.item != null
                && !(state.item instanceof class_1829)
                && !(state.item instanceof class_1835);
    }

    public static boolean isThirdPersonTridentThrowTransitionActive(class_1309 entity) {
        ThirdPersonGuardState state = THIRD_PERSON_GUARDS.get(entity);
        return state != null && state.isThrowTransitionActive();
    }

    /**
     * Without state this returns 1 rather than 0.
     */
    public static float thirdPersonTridentThrowTransition(class_1309 entity) {
        ThirdPersonGuardState state = THIRD_PERSON_GUARDS.get(entity);
        return state == null ? 1.0F : smoothstep(state.throwBlend);
    }

    public static float thirdPersonTridentThrowStartProgress(class_1309 entity) {
        ThirdPersonGuardState state = THIRD_PERSON_GUARDS.get(entity);
        // Unlike firstPersonTridentThrowStartProgress, this value is smoothstepped.
        return state == null ? 0.0F : smoothstep(state.throwStartProgress);
    }

    /**
     * Clears only the given hand's sword and impact fields; trident fields stay untouched, while
     * the player's third-person entry is removed whatever the hand.
     */
    public static void cancelForVanillaUse(class_746 player, class_1268 hand) {
        if (hand == class_1268.field_5808) {
            previousMainHandSword = 0.0F;
            mainHandSword = 0.0F;
            mainHandSwordItem = null;
            previousMainHandImpact = 0.0F;
            mainHandImpact = 0.0F;
            previousMainHandImpactPixels = 0.0F;
            mainHandImpactPixels = 0.0F;
            queuedMainHandImpactPixels = 0.0F;
            mainHandImpactQueued = false;
        } else {
            previousOffHandSword = 0.0F;
            offHandSword = 0.0F;
            offHandSwordItem = null;
            previousOffHandImpact = 0.0F;
            offHandImpact = 0.0F;
            previousOffHandImpactPixels = 0.0F;
            offHandImpactPixels = 0.0F;
            queuedOffHandImpactPixels = 0.0F;
            offHandImpactQueued = false;
        }
        if (player != null) {
            THIRD_PERSON_GUARDS.remove(player);
        }
    }

    /**
     * Zeroes every first-person field for both hands and drops all third-person entries.
     */
    public static void reset() {
        previousMainHandSword = 0.0F;
        mainHandSword = 0.0F;
        previousOffHandSword = 0.0F;
        offHandSword = 0.0F;
        mainHandSwordItem = null;
        offHandSwordItem = null;
        previousMainHandImpact = 0.0F;
        mainHandImpact = 0.0F;
        previousOffHandImpact = 0.0F;
        offHandImpact = 0.0F;
        previousMainHandImpactPixels = 0.0F;
        mainHandImpactPixels = 0.0F;
        previousOffHandImpactPixels = 0.0F;
        offHandImpactPixels = 0.0F;
        queuedMainHandImpactPixels = 0.0F;
        queuedOffHandImpactPixels = 0.0F;
        mainHandImpactQueued = false;
        offHandImpactQueued = false;
        previousMainHandTrident = 0.0F;
        mainHandTrident = 0.0F;
        previousOffHandTrident = 0.0F;
        offHandTrident = 0.0F;
        mainHandTridentItem = null;
        offHandTridentItem = null;
        previousMainHandTridentThrowBlend = 0.0F;
        mainHandTridentThrowBlend = 0.0F;
        previousOffHandTridentThrowBlend = 0.0F;
        offHandTridentThrowBlend = 0.0F;
        mainHandTridentThrowStartProgress = 0.0F;
        offHandTridentThrowStartProgress = 0.0F;
        mainHandTridentThrowing = false;
        offHandTridentThrowing = false;
        THIRD_PERSON_GUARDS.clear();
    }

    private static float approach(float value, boolean raised, float raiseStep, float lowerStep) {
        // Steps toward 1 while raised and toward 0 otherwise, clamped so repeated calls settle
        // exactly on the bound.
        return raised ? Math.min(1.0F, value + raiseStep) : Math.max(0.0F, value - lowerStep);
    }

    private static float updateImpact(float value, boolean queued) {
        return queued ? 1.0F : Math.max(0.0F, value - IMPACT_RETURN_PER_TICK);
    }

    private static float updateThrowBlend(float value, boolean throwing, float startProgress) {
        // Advances only while throwing with a captured start progress; otherwise it snaps to 0
        // rather than easing back.
        return throwing && startProgress > 0.000001F
                ? Math.min(1.0F, value + TRIDENT_THROW_BLEND_PER_TICK)
                : 0.0F;
    }

    /**
     * Both the partial tick and the mixed pulse go through smoothstep, and the result scales the
     * mixed amplitude; a pulse of 1 with 2 pixels gives 2 pixels, and with progress 0.5 it gives 1
     * pixel.
     */
    private static float impactOffsetPixels(float previousProgress, float progress, float previousPixels,
                                            float pixels, float partialTick) {
        float partial = smoothstep(class_3532.method_15363(partialTick, 0.0F, 1.0F));
        float pulse = smoothstep(class_3532.method_16439(partial, previousProgress, progress));
        float amplitude = class_3532.method_16439(partial, previousPixels, pixels);
        return pulse * amplitude;
    }

    private static float swordImpactPixels(double sourceDamage) {
        // NaN, infinite and negative damage all count as 0 and fall into the lowest band.
        double damage = Double.isFinite(sourceDamage) ? Math.max(0.0D, sourceDamage) : 0.0D;
        // Bands: 10 or less gives 0.5, 24 gives 1, 25 gives 2, 45 gives 3, and 96 or more gives
        // 3.6.
        if (damage <= 10.0D) {
            return 0.5F;
        }
        if (damage < 25.0D) {
            return 1.0F;
        }
        if (damage < 45.0D) {
            return 2.0F;
        }
        if (damage < 96.0D) {
            return 3.0F;
        }
        return 3.6F;
    }

    private static float smoothstep(float value) {
        // The input is limited to 0..1 first, so values outside that range map to 0 or 1.
        float clamped = class_3532.method_15363(value, 0.0F, 1.0F);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }

    private static boolean isGuardingSword(class_746 player, class_1268 hand) {
        // Anything guarding that is not a class_1835 item is handled as a sword, so non-sword
        // guard items use the sword path too.
        return isGuarding(player, hand) && !(player.method_6030().method_7909() instanceof class_1835);
    }

    private static boolean isGuardingTrident(class_746 player, class_1268 hand) {
        return isGuarding(player, hand) && player.method_6030().method_7909() instanceof class_1835;
    }

    private static boolean isThrowingTrident(class_746 player, class_1268 hand) {
        // A class_1835 item in use in this hand with no active guard counts as a throw.
        return player != null
                && player.method_6115()
                && player.method_6058() == hand
                && player.method_6030().method_7909() instanceof class_1835
                && !GuardStackState.isGuardActive(player.method_6030());
    }

    private static boolean isGuarding(class_746 player, class_1268 hand) {
        return player != null
                && player.method_6115()
                && player.method_6058() == hand
                && GuardStackState.isGuardActive(player.method_6030());
    }

    private static boolean isGuardingThirdPersonItem(class_1309 entity) {
        // Unlike the first-person check, this ignores which hand is used; the hand is read later
        // to pick the arm.
        return entity.method_6115()
                && GuardStackState.isGuardActive(entity.method_6030());
    }

    private static boolean holdsTrackedSword(class_746 player, class_1268 hand, class_1792 trackedItem) {
        return holdsTrackedItem(player, hand, trackedItem);
    }

    private static boolean holdsTrackedItem(class_746 player, class_1268 hand, class_1792 trackedItem) {
        // Compares only the item in the hand, not the stack, and a null tracked item never
        // matches.
        return player != null
                && trackedItem != null
                && player.method_5998(hand).method_7909() == trackedItem;
    }

    private static boolean isThrowingThirdPersonTrident(class_1309 entity) {
        return entity.method_6115()
                && entity.method_6030().method_7909() instanceof class_1835
                && !GuardStackState.isGuardActive(entity.method_6030());
    }

    /**
     * Also clears the throwing flag, so the next throw is treated as a fresh start.
     */
    private static void resetMainHandTrident() {
        previousMainHandTrident = 0.0F;
        mainHandTrident = 0.0F;
        mainHandTridentItem = null;
        previousMainHandTridentThrowBlend = 0.0F;
        mainHandTridentThrowBlend = 0.0F;
        mainHandTridentThrowStartProgress = 0.0F;
        mainHandTridentThrowing = false;
    }

    private static void resetOffHandTrident() {
        previousOffHandTrident = 0.0F;
        offHandTrident = 0.0F;
        offHandTridentItem = null;
        previousOffHandTridentThrowBlend = 0.0F;
        offHandTridentThrowBlend = 0.0F;
        offHandTridentThrowStartProgress = 0.0F;
        offHandTridentThrowing = false;
    }

    @Environment(EnvType.CLIENT)
    private static final class ThirdPersonGuardState {
        /**
         * Guard progress in 0..1, advanced by elapsed time rather than fixed ticks.
         */
        private float progress;
        /**
         * NaN makes the first update resynchronise instead of stepping.
         */
        private float lastSample = Float.NaN;
        private class_1792 item;
        private class_1306 arm;
        private float throwBlend;
        private float throwStartProgress;
        private boolean throwing;

        private void update(class_1309 entity, boolean guarding, float now) {
            // Elapsed time is 0 on the first sample, when time runs backwards, or after a gap of
            // more than 20 ticks.
            float elapsed = !Float.isFinite(lastSample) || now < lastSample || now - lastSample > 20.0F
                    ? 0.0F : now - lastSample;
            boolean throwingNow = isThrowingThirdPersonTrident(entity);
            // A throw starts only from a trident guard that still has progress, recording that
            // progress as the blend start.
            boolean throwStarted = throwingNow && !throwing && item instanceof class_1835 && progress > 0.000001F;
            if (throwStarted) {
                throwStartProgress = progress;
                throwBlend = 0.0F;
            } else if (throwingNow && throwStartProgress > 0.000001F) {
                // Scales by elapsed time, so the blend reaches 1 after four ticks regardless of
                // frame rate; for example 0.5 ticks adds 0.125.
                throwBlend = Math.min(1.0F, throwBlend + elapsed * TRIDENT_THROW_BLEND_PER_TICK);
            } else if (!throwingNow) {
                throwBlend = 0.0F;
                throwStartProgress = 0.0F;
            }
            throwing = throwingNow;
            // On resync the progress is rebuilt from method_6048 times 0.25, so a value of 2 gives
            // 0.5 and values of 4 or more give 1; when not guarding it drops straight to 0.
            if (!Float.isFinite(lastSample) || now < lastSample || now - lastSample > 20.0F) {
                progress = guarding ? class_3532.method_15363(entity.method_6048() * THIRD_PERSON_TRANSITION_PER_TICK,
                        0.0F, 1.0F) : 0.0F;
                lastSample = now;
            } else {
                float step = (now - lastSample) * THIRD_PERSON_TRANSITION_PER_TICK;
                progress = guarding ? Math.min(1.0F, progress + step) : Math.max(0.0F, progress - step);
                lastSample = now;
            }

            if (guarding) {
                class_1268 hand = entity.method_6058();
                // The main hand uses method_6068 directly and any other hand uses its method_5928
                // result.
                arm = hand == class_1268.field_5808
                        ? entity.method_6068()
                        : entity.method_6068().method_5928();
                item = entity.method_6030().method_7909();
            } else if (progress <= 0.000001F && !isThrowTransitionActive()) {
                item = null;
                arm = null;
            }
        }

        private boolean isThrowTransitionActive() {
            // Ends when the blend passes 0.999999 or the throw stops.
            return throwing && throwStartProgress > 0.000001F && throwBlend < 0.999999F;
        }
    }
}
