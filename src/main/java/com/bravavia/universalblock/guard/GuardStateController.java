/*
 * Tracks each player's guard stamina, guard cooldown and post-hit recovery, all kept on the player
 * through the GuardPlayerState interface, and derives stamina limits, regeneration and costs from
 * effect levels. tick is the per-tick driver: it lazily initializes the state, updates stamina,
 * forces the guard down with a broken-guard cooldown when stamina runs out while guarding, drains
 * cooldown load, advances recovery progress and syncs through GuardNetworking. Hit handling goes
 * through consumeHit, which calls triggerCooldown when stamina empties or the weapon breaks.
 * canStartGuard admits a new guard only when no cooldown load remains, stamina is above the
 * minimum and the release flag that triggerCooldown sets has been cleared by markReleased. save
 * and load persist the fields under one compound tag, and reset restores every default.
 */
package com.bravavia.universalblock.guard;

import com.bravavia.universalblock.api.GuardPlayerState;
import com.bravavia.universalblock.api.GuardProfile;
import com.bravavia.universalblock.network.GuardNetworking;

import java.util.Optional;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

public final class GuardStateController {
    /**
     * Name of the compound tag inside the player's root tag; the keys below are stored inside that
     * compound, not in the root.
     */
    private static final String DATA_KEY = "UniversalBlockState";
    private static final String STAMINA_KEY = "Stamina";
    private static final String COOLDOWN_LOAD_KEY = "CooldownLoad";
    private static final String COOLDOWN_INITIAL_LOAD_KEY = "CooldownInitialLoad";
    private static final String TRIGGER_COOLDOWN_KEY = "TriggerBaseCooldown";
    private static final String GUARD_RECOVERY_PROGRESS_KEY = "GuardRecoveryProgress";
    private static final String GUARD_RECOVERY_SPEED_KEY = "GuardRecoverySpeed";
    private static final String RIGHT_CLICK_KEY = "RightClickBlocking";
    /**
     * canStartGuard requires stamina strictly above this, so a player at exactly 15.0 cannot raise
     * a guard.
     */
    private static final double MIN_GUARD_STAMINA = 15.0;
    /**
     * While guarding at or below this stamina, staminaAfterTick drains a further 0.05 each tick.
     */
    private static final double FATIGUE_STAMINA_THRESHOLD = 40.0;
    /**
     * Lower bound for any base cooldown in seconds, so load-to-time conversions never divide by
     * zero.
     */
    private static final double COOLDOWN_EPSILON = 1.0E-9;

    private GuardStateController() {
    }

    public static void tick(class_1657 player) {
        // Does nothing when the level's field_9236 flag is set or the player does not carry
        // GuardPlayerState.
        if (player.method_37908().field_9236 || !(player instanceof GuardPlayerState state)) {
            return;
        }
        state.universalBlock$setPendingKnockbackMultiplier(1.0D);
        double maximum = maxStamina(player);
        // A player with no saved guard data (load clears the flag) starts at full stamina with
        // recovery complete at normal speed.
        if (!state.universalBlock$isStaminaInitialized()) {
            state.universalBlock$setStamina(maximum);
            state.universalBlock$setGuardRecoveryProgress(1.0D);
            state.universalBlock$setGuardRecoverySpeed(GuardRecoveryCurve.NORMAL_SPEED);
            state.universalBlock$setStaminaInitialized(true);
        }
        // When method_29504 is true, the whole state goes back to defaults and the rest of the
        // tick is skipped.
        if (player.method_29504()) {
            reset(player);
            return;
        }
        boolean guarding = isActivelyGuarding(player);
        double recoveryPerSecond = recoveryPerSecond(player);
        int miningFatigue = effectLevel(player, class_1294.field_5901);
        double stamina = staminaAfterTick(state.universalBlock$getStamina(), maximum,
                guarding, recoveryPerSecond, miningFatigue);
        state.universalBlock$setStamina(stamina);
        // Checked after the stamina update, so the tick that drains stamina to zero also breaks
        // the guard: a broken-guard cooldown at overload ratio 1.0 and angle 0, the stack's guard
        // flag cleared and method_6021 called.
        if (guarding && state.universalBlock$getStamina() <= 0.0D) {
            class_1799 exhaustedWeapon = player.method_6030();
            class_3414 exhaustedSound = GuardSounds.selectBlockSound(player, exhaustedWeapon, 0.0D);
            GuardProfileResolver.resolve(exhaustedWeapon)
                    .ifPresent(profile -> triggerCooldown(player, profile, 1.0D, 0.0D, true));
            GuardStackState.setGuardActive(exhaustedWeapon, false);
            player.method_6021();
            if (player.method_37908() instanceof class_3218 level) {
                // Sounds with a recorded pitch play at 1.0; any other sound is pitched down to
                // 0.9.
                float pitch = GuardSounds.usesRecordedPitch(exhaustedSound) ? 1.0F : 0.9F;
                level.method_8396(null, player.method_24515(), exhaustedSound, class_3419.field_15248, 1.5F, pitch);
            }
        }

        // Cooldown load drains by one unit over one base cooldown duration.
        double load = Math.max(0.0D, state.universalBlock$getCooldownLoad());
        if (load > 0.0D) {
            double currentBase = currentBaseCooldown(player, state);
            // Example: with a base of 2.0 seconds each tick removes 1 / 40 = 0.025, so a load of
            // 1.0 clears in 40 ticks and a load of 3.0 in 120 ticks.
            load = Math.max(0.0D, load - 1.0D / (20.0D * Math.max(COOLDOWN_EPSILON, currentBase)));
            state.universalBlock$setCooldownLoad(load);
            // The initial load keeps the value from the start of the cooldown until the load
            // reaches zero, and only then is cleared.
            if (load <= 0.0D) {
                state.universalBlock$setCooldownInitialLoad(0.0D);
            }
        }
        double recoveryProgress = GuardPrecision.clamp(
                state.universalBlock$getGuardRecoveryProgress(),
                0.0D,
                1.0D
        );
        // Recovery progress climbs from 0 to 1 at a speed clamped to the curve's range; once it
        // reaches 1 the speed returns to normal, so the next beginNormalRecovery starts fresh.
        if (recoveryProgress < 1.0D) {
            double recoverySpeed = GuardPrecision.clamp(
                    state.universalBlock$getGuardRecoverySpeed(),
                    GuardRecoveryCurve.MINIMUM_IMPACT_SPEED,
                    GuardRecoveryCurve.NORMAL_SPEED
            );
            recoveryProgress = Math.min(
                    1.0D,
                    recoveryProgress + GuardRecoveryCurve.progressPerTick(recoverySpeed)
            );
            state.universalBlock$setGuardRecoveryProgress(GuardPrecision.round6(recoveryProgress));
            if (recoveryProgress >= 1.0D) {
                state.universalBlock$setGuardRecoverySpeed(GuardRecoveryCurve.NORMAL_SPEED);
            }
        }
        // Syncs on even values of field_6012, which is every second tick, and only for class_3222
        // players.
        if (player.field_6012 % 2 == 0 && player instanceof class_3222 serverPlayer) {
            GuardNetworking.syncState(serverPlayer);
        }
    }

    public static boolean canStartGuard(class_1657 player) {
        if (!(player instanceof GuardPlayerState state)) {
            return false;
        }
        if (!player.method_5805() || player.method_29504() || player.method_31481()
                || player.method_7325() || player.method_6113()) {
            return false;
        }
        // Same lazy stamina fill as tick, but the recovery fields are left as they are.
        if (!state.universalBlock$isStaminaInitialized()) {
            state.universalBlock$setStamina(maxStamina(player));
            state.universalBlock$setStaminaInitialized(true);
        }
        return state.universalBlock$getCooldownLoad() <= 0.0D
                && state.universalBlock$getStamina() > MIN_GUARD_STAMINA
                && !state.universalBlock$isReleaseRequired();
    }

    /**
     * Clears the flag set by triggerCooldown (and by load when a cooldown was restored); guarding
     * still waits for the cooldown load to reach zero.
     */
    public static void markReleased(class_1657 player) {
        if (player instanceof GuardPlayerState state) {
            state.universalBlock$setReleaseRequired(false);
        }
    }

    public static void beginNormalRecovery(class_1657 player) {
        if (!(player instanceof GuardPlayerState state)) {
            return;
        }
        double currentProgress = GuardPrecision.clamp(state.universalBlock$getGuardRecoveryProgress(), 0.0D, 1.0D);
        // If a previous recovery is still running, its slower clamped speed carries over, so
        // starting a normal recovery never speeds up an unfinished impact recovery.
        double speed = currentProgress >= 1.0D
                ? GuardRecoveryCurve.NORMAL_SPEED
                : GuardPrecision.clamp(state.universalBlock$getGuardRecoverySpeed(),
                GuardRecoveryCurve.MINIMUM_IMPACT_SPEED,
                GuardRecoveryCurve.NORMAL_SPEED);
        state.universalBlock$setGuardRecoveryProgress(0.0D);
        state.universalBlock$setGuardRecoverySpeed(GuardPrecision.round6(speed));
    }

    public static void beginImpactRecovery(class_1657 player, double overloadRatio) {
        if (!(player instanceof GuardPlayerState state)) {
            return;
        }
        double impactSpeed = GuardRecoveryCurve.impactSpeed(overloadRatio);
        double currentProgress = GuardPrecision.clamp(state.universalBlock$getGuardRecoveryProgress(), 0.0D, 1.0D);
        // While an earlier recovery is unfinished the slower of the two speeds wins, so
        // overlapping impacts can only keep or lower the speed.
        if (currentProgress < 1.0D) {
            impactSpeed = Math.min(
                    impactSpeed,
                    GuardPrecision.clamp(
                            state.universalBlock$getGuardRecoverySpeed(),
                            GuardRecoveryCurve.MINIMUM_IMPACT_SPEED,
                            GuardRecoveryCurve.NORMAL_SPEED
                    )
            );
        }
        state.universalBlock$setGuardRecoveryProgress(0.0D);
        state.universalBlock$setGuardRecoverySpeed(GuardPrecision.round6(impactSpeed));
    }

    public static double guardRecoveryProgress(class_1657 player) {
        // Players without GuardPlayerState read as fully recovered, and at normal speed below.
        return player instanceof GuardPlayerState state
                ? GuardPrecision.clamp(state.universalBlock$getGuardRecoveryProgress(), 0.0D, 1.0D)
                : 1.0D;
    }

    public static double guardRecoverySpeed(class_1657 player) {
        return player instanceof GuardPlayerState state
                ? GuardPrecision.clamp(
                state.universalBlock$getGuardRecoverySpeed(),
                GuardRecoveryCurve.MINIMUM_IMPACT_SPEED,
                GuardRecoveryCurve.NORMAL_SPEED)
                : GuardRecoveryCurve.NORMAL_SPEED;
    }

    /**
     * Applies a hit's stamina cost and returns the part of the cost that exceeded the
     * remaining stamina, as a non-positive value.
     */
    public static double consumeHit(
            class_1657 player,
            GuardProfile profile,
            double staminaCost,
            double overloadRatio,
            double angleDegrees,
            boolean weaponBroken
    ) {
        if (!(player instanceof GuardPlayerState state)) {
            return 0.0D;
        }
        // Stored stamina is clamped to the current maximum first; negative costs count as zero.
        // Example: before 20, cost 35 gives rawAfter -15, so 0 is stored, the cooldown fires and
        // -15 is returned; cost 10 stores 10 and returns 0.
        double before = GuardPrecision.clamp(state.universalBlock$getStamina(), 0.0D, maxStamina(player));
        double rawAfter = before - Math.max(0.0D, staminaCost);
        double after = Math.max(0.0D, rawAfter);
        state.universalBlock$setStamina(GuardPrecision.round6(after));
        // A broken weapon triggers the cooldown even when stamina remains.
        if (after <= 0.0D || weaponBroken) {
            triggerCooldown(player, profile, overloadRatio, angleDegrees, true);
        }
        return GuardPrecision.round6(Math.min(0.0D, rawAfter));
    }

    public static void triggerCooldown(
            class_1657 player,
            GuardProfile profile,
            double overloadRatio,
            double angleDegrees,
            boolean brokenGuard
    ) {
        if (!(player instanceof GuardPlayerState state)) {
            return;
        }
        // Cooldown seconds = base × overload × angle × mining × break, capped at 12 seconds and at
        // 8 × base, so the stored load never exceeds 8. Example: base 1.0, overloadRatio 2.0 gives
        // overload 1.35; with a normalized angle of 0, no mining fatigue and a broken guard that
        // is 1.35 × 1.5 = 2.025 seconds, a load of 2.025.
        double base = Math.max(COOLDOWN_EPSILON, profile.material().baseCooldownSeconds());
        // Overload only counts above a ratio of 1.0 and its factor is capped at 4.0.
        double overload = Math.min(4.0D, 1.0D + 0.35D * Math.pow(Math.max(0.0D, overloadRatio - 1.0D), 0.8D));
        double angleRatio = GuardSourceRules.normalizedAngle(angleDegrees);
        double angle = 1.0D + 0.15D * angleRatio * angleRatio;
        // Each mining-fatigue level adds 10 percent, up to 90 percent at level 9 and above.
        double mining = 1.0D + Math.min(0.9D, 0.1D * effectLevel(player, class_1294.field_5901));
        double breakFactor = brokenGuard ? 1.5D : 1.0D;
        double seconds = Math.min(Math.min(12.0D, base * 8.0D), base * overload * angle * mining * breakFactor);
        double load = seconds / base;
        double currentLoad = state.universalBlock$getCooldownLoad();
        // A new trigger never shortens a running cooldown; the initial load is replaced only when
        // the load grows or none was recorded.
        double nextLoad = Math.max(currentLoad, load);
        state.universalBlock$setCooldownLoad(nextLoad);
        if (nextLoad > currentLoad || state.universalBlock$getCooldownInitialLoad() <= 0.0D) {
            state.universalBlock$setCooldownInitialLoad(nextLoad);
        }
        // Keeps the triggering profile's base, so currentBaseCooldown drains at that rate while
        // load remains even after the held item changes.
        state.universalBlock$setTriggerBaseCooldown(base);
        state.universalBlock$setReleaseRequired(true);
        if (brokenGuard) {
            int current = state.universalBlock$getGuardBreakSequence();
            // The break counter wraps back to 1 instead of overflowing.
            state.universalBlock$setGuardBreakSequence(current >= Integer.MAX_VALUE ? 1 : current + 1);
        }
    }

    public static double cooldownSeconds(class_1657 player) {
        if (!(player instanceof GuardPlayerState state)) {
            return 0.0D;
        }
        // Remaining time is load × current base: a load of 0.5 with a 2.0-second base gives 1.0
        // second.
        return GuardPrecision.round6(
                Math.max(0.0D, state.universalBlock$getCooldownLoad()) * currentBaseCooldown(player, state)
        );
    }

    public static double stamina(class_1657 player) {
        return player instanceof GuardPlayerState state
                ? GuardPrecision.clamp(state.universalBlock$getStamina(), 0.0D, maxStamina(player))
                : 0.0D;
    }

    public static double fatigueStaminaThreshold() {
        return FATIGUE_STAMINA_THRESHOLD;
    }

    public static double maxStamina(class_1657 player) {
        int strength = effectLevel(player, class_1294.field_5910);
        int resistance = effectLevel(player, class_1294.field_5907);
        int miningFatigue = effectLevel(player, class_1294.field_5901);
        // Example: strength level 1, no resistance, mining fatigue level 2 gives (90 + 15) × 0.8 =
        // 84.0. The fatigue factor bottoms out at 0.1 from level 9 upward.
        return GuardPrecision.round6((90.0D + 15.0D * strength + 10.0D * resistance)
                * Math.max(0.1D, 1.0D - 0.1D * miningFatigue));
    }

    public static double staminaCostCoefficient(class_1657 player, int rockLevel) {
        int strength = effectLevel(player, class_1294.field_5910);
        int resistance = effectLevel(player, class_1294.field_5907);
        // Example: strength 2, resistance 1, rockLevel 0 gives 0.9 - 0.2 - 0.05 = 0.65; the result
        // never drops below 0.4.
        return Math.max(0.4D, 0.9D - 0.1D * strength - 0.05D * resistance - 0.05D * rockLevel);
    }

    public static double movementMultiplier(class_1657 player) {
        return stamina(player) > 70.0D ? 0.4D : 0.3D;
    }

    public static boolean isRightClickBlocking(class_1657 player) {
        // Players without GuardPlayerState are treated as right-click blocking.
        return !(player instanceof GuardPlayerState state) || state.universalBlock$isRightClickBlocking();
    }

    public static void save(class_1657 player, class_2487 root) {
        // Nothing is written until the state is initialized, so such a player loads with no
        // compound and is filled by the next tick.
        if (player instanceof GuardPlayerState state && state.universalBlock$isStaminaInitialized()) {
            class_2487 data = new class_2487();
            data.method_10549(STAMINA_KEY, Math.max(0.0D, state.universalBlock$getStamina()));
            data.method_10549(COOLDOWN_LOAD_KEY, Math.max(0.0D, state.universalBlock$getCooldownLoad()));
            data.method_10549(COOLDOWN_INITIAL_LOAD_KEY, Math.max(0.0D, state.universalBlock$getCooldownInitialLoad()));
            data.method_10549(TRIGGER_COOLDOWN_KEY, Math.max(0.0D, state.universalBlock$getTriggerBaseCooldown()));
            data.method_10549(
                    GUARD_RECOVERY_PROGRESS_KEY,
                    GuardPrecision.clamp(state.universalBlock$getGuardRecoveryProgress(), 0.0D, 1.0D)
            );
            data.method_10549(GUARD_RECOVERY_SPEED_KEY, guardRecoverySpeed(player));
            data.method_10556(RIGHT_CLICK_KEY, state.universalBlock$isRightClickBlocking());
            root.method_10566(DATA_KEY, data);
        }
    }

    public static void load(class_1657 player, class_2487 root) {
        if (!(player instanceof GuardPlayerState state)) {
            return;
        }
        // Type id 10 is the NBT compound type; without that compound the state is marked
        // uninitialized so tick fills defaults.
        if (!root.method_10573(DATA_KEY, 10)) {
            state.universalBlock$setStaminaInitialized(false);
            return;
        }
        class_2487 data = root.method_10562(DATA_KEY);
        // Stamina is clamped to the maximum computed from the effects present at load time.
        state.universalBlock$setStamina(GuardPrecision.clamp(
                data.method_10574(STAMINA_KEY), 0.0D, maxStamina(player)
        ));
        state.universalBlock$setCooldownLoad(Math.max(0.0D, data.method_10574(COOLDOWN_LOAD_KEY)));
        // The initial load is raised to at least the restored load.
        state.universalBlock$setCooldownInitialLoad(Math.max(
                state.universalBlock$getCooldownLoad(),
                data.method_10574(COOLDOWN_INITIAL_LOAD_KEY)
        ));
        state.universalBlock$setTriggerBaseCooldown(Math.max(0.0D, data.method_10574(TRIGGER_COOLDOWN_KEY)));
        // Older data without these keys load as recovery complete at normal speed, and without the
        // right-click key as blocking enabled.
        state.universalBlock$setGuardRecoveryProgress(data.method_10545(GUARD_RECOVERY_PROGRESS_KEY)
                ? GuardPrecision.clamp(data.method_10574(GUARD_RECOVERY_PROGRESS_KEY), 0.0D, 1.0D)
                : 1.0D);
        state.universalBlock$setGuardRecoverySpeed(data.method_10545(GUARD_RECOVERY_SPEED_KEY)
                ? GuardPrecision.clamp(
                data.method_10574(GUARD_RECOVERY_SPEED_KEY),
                GuardRecoveryCurve.MINIMUM_IMPACT_SPEED,
                GuardRecoveryCurve.NORMAL_SPEED)
                : GuardRecoveryCurve.NORMAL_SPEED);
        state.universalBlock$setRightClickBlocking(!data.method_10545(RIGHT_CLICK_KEY)
                || data.method_10577(RIGHT_CLICK_KEY));
        state.universalBlock$setStaminaInitialized(true);
        // A restored cooldown also requires a fresh release before guarding can start again.
        state.universalBlock$setReleaseRequired(state.universalBlock$getCooldownLoad() > 0.0D);
    }

    public static void reset(class_1657 player) {
        if (player instanceof GuardPlayerState state) {
            state.universalBlock$setStamina(maxStamina(player));
            state.universalBlock$setStaminaInitialized(true);
            state.universalBlock$setCooldownLoad(0.0D);
            state.universalBlock$setCooldownInitialLoad(0.0D);
            state.universalBlock$setTriggerBaseCooldown(0.0D);
            state.universalBlock$setGuardRecoveryProgress(1.0D);
            state.universalBlock$setGuardRecoverySpeed(GuardRecoveryCurve.NORMAL_SPEED);
            state.universalBlock$setReleaseRequired(false);
            state.universalBlock$setRightClickBlocking(true);
            state.universalBlock$setLastGuardInputSequence(0);
        }
    }

    private static double recoveryPerSecond(class_1657 player) {
        int strength = effectLevel(player, class_1294.field_5910);
        double recovery = baseRecoveryPerSecond(strength);
        int miningFatigue = effectLevel(player, class_1294.field_5901);
        // Example: strength 0 and mining fatigue level 3 give 7.5 × 0.7 = 5.25 per second.
        return recovery * Math.max(0.1D, 1.0D - 0.1D * miningFatigue);
    }

    static double staminaAfterTick(double stamina, double maximum, boolean guarding, double recoveryPerSecond,
                                   int miningFatigueLevel) {
        // Works per tick (a twentieth of a second). Guarding regains only above 70, at half rate;
        // it drains 0.05 at or below 40, plus 3.5 × fatigue level per second. Between 40 and 70
        // with no fatigue, guarding stamina holds steady. Example with 7.5 per second: guarding at
        // 80 gives 80.1875, not guarding gives 80.375. A negative maximum is treated as zero.
        double next = GuardPrecision.clamp(stamina, 0.0D, Math.max(0.0D, maximum));
        double recovery = Math.max(0.0D, recoveryPerSecond);
        int fatigue = Math.max(0, miningFatigueLevel);
        if (guarding) {
            if (next > 70.0D) {
                next += recovery * 0.5D / 20.0D;
            }
            if (next <= FATIGUE_STAMINA_THRESHOLD) {
                next -= 0.05D;
            }
            if (fatigue > 0) {
                next -= 3.5D * fatigue / 20.0D;
            }
        } else {
            next += recovery / 20.0D;
        }
        return GuardPrecision.round6(GuardPrecision.clamp(next, 0.0D, Math.max(0.0D, maximum)));
    }

    static double baseRecoveryPerSecond(int strength) {
        // Negative levels use the level-0 rate; above level 5 each level adds 9, so level 7 gives
        // 35 + 18 = 53.
        return switch (Math.max(0, strength)) {
            case 0 -> 7.5D;
            case 1 -> 12.5D;
            case 2 -> 17.0D;
            case 3 -> 23.0D;
            case 4 -> 27.0D;
            case 5 -> 35.0D;
            default -> 35.0D + 9.0D * (strength - 5);
        };
    }

    private static int effectLevel(class_1657 player, class_1291 effect) {
        class_1293 instance = player.method_6112(effect);
        // Level is amplifier + 1, so amplifier 0 counts as level 1; an absent effect is level 0.
        return instance == null ? 0 : instance.method_5578() + 1;
    }

    private static boolean isActivelyGuarding(class_1657 player) {
        // All three must hold: method_6115 true, the guard flag set on the method_6030 stack, and
        // that stack able to guard.
        return player.method_6115()
                && GuardStackState.isGuardActive(player.method_6030())
                && GuardProfileResolver.canGuard(player.method_6030());
    }

    private static double currentBaseCooldown(class_1657 player, GuardPlayerState state) {
        double triggerBase = state.universalBlock$getTriggerBaseCooldown();
        // During a cooldown with a recorded trigger base, that base is used; otherwise the profile
        // is resolved from the method_6047 stack, then the method_6079 stack, falling back to the
        // recorded base, always floored at COOLDOWN_EPSILON.
        if (state.universalBlock$getCooldownLoad() > 0.0D && triggerBase > 0.0D) {
            return Math.max(COOLDOWN_EPSILON, triggerBase);
        }
        Optional<GuardProfile> current = GuardProfileResolver.resolve(player.method_6047());
        if (current.isEmpty()) {
            current = GuardProfileResolver.resolve(player.method_6079());
        }
        return current.map(profile -> Math.max(COOLDOWN_EPSILON, profile.material().baseCooldownSeconds()))
                .orElseGet(() -> Math.max(COOLDOWN_EPSILON, triggerBase));
    }
}
