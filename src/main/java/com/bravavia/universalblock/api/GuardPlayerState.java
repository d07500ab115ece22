/*
 * Declares paired getters and setters for stamina and its initialised flag, cooldown load and
 * initial load, trigger base cooldown, recovery progress and speed, the release-required and
 * right-click flags, a pending knockback multiplier, and two int sequence counters.
 */
package com.bravavia.universalblock.api;

/** Per-player guard state accessors. */
public interface GuardPlayerState {
    double universalBlock$getStamina();

    void universalBlock$setStamina(double stamina);

    boolean universalBlock$isStaminaInitialized();

    void universalBlock$setStaminaInitialized(boolean initialized);

    double universalBlock$getCooldownLoad();

    void universalBlock$setCooldownLoad(double load);

    double universalBlock$getCooldownInitialLoad();

    void universalBlock$setCooldownInitialLoad(double load);

    double universalBlock$getTriggerBaseCooldown();

    void universalBlock$setTriggerBaseCooldown(double cooldown);

    double universalBlock$getGuardRecoveryProgress();

    void universalBlock$setGuardRecoveryProgress(double progress);

    double universalBlock$getGuardRecoverySpeed();

    void universalBlock$setGuardRecoverySpeed(double speed);

    boolean universalBlock$isReleaseRequired();

    void universalBlock$setReleaseRequired(boolean releaseRequired);

    double universalBlock$getPendingKnockbackMultiplier();

    void universalBlock$setPendingKnockbackMultiplier(double multiplier);

    /**
     * Offhand draw ratio is the only value here with a getter and no setter, so implementers must
     * supply it some other way.
     */
    double universalBlock$getOffhandDrawRatio();

    boolean universalBlock$isRightClickBlocking();

    void universalBlock$setRightClickBlocking(boolean rightClickBlocking);

    int universalBlock$getLastGuardInputSequence();

    void universalBlock$setLastGuardInputSequence(int sequence);

    int universalBlock$getGuardBreakSequence();

    void universalBlock$setGuardBreakSequence(int sequence);
}
