/*
 * Decides on the server how much of an incoming hit a player's guard-active held stack absorbs,
 * then applies every side effect of that guard. prepare rejects hits the guard cannot take and
 * builds a GuardResult from the first matching path: unbreakable stacks, an enabled direct-guard
 * config, or the pluggable physics model. commit charges fractional durability or counts uses,
 * updates stamina and recovery state, plays sounds and particles, sets knockback and returns the
 * damage that gets through. Both entry points clear GuardImpactTracker first, and both do nothing
 * while the thread-local splash flag is set, so scheduled break-splash damage is never guarded.
 */
package com.bravavia.universalblock.guard;

import com.bravavia.universalblock.UniversalBlock;
import com.bravavia.universalblock.api.GuardContext;
import com.bravavia.universalblock.api.GuardPhysicsModel;
import com.bravavia.universalblock.api.GuardPlayerState;
import com.bravavia.universalblock.api.GuardProfile;
import com.bravavia.universalblock.api.GuardResult;
import com.bravavia.universalblock.enchantment.GuardEnchantments;
import com.bravavia.universalblock.network.GuardNetworking;

import java.util.Optional;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1677;
import net.minecraft.class_1687;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1829;
import net.minecraft.class_1890;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3738;
import net.minecraft.class_8103;

/**
 * Static-only; the private constructor blocks instances, and the only shared state is the model
 * field and the thread-local splash flag.
 */
public final class GuardEngine {
    /**
     * Tag key holding the durability cost that has not yet reached one whole point, in micro units
     * (total / MICRO_SCALE gives whole points). Small costs therefore add up across hits instead
     * of being lost.
     */
    private static final String DURABILITY_MICRO_KEY = "universal_block:fractional_durability";
    /**
     * Upper bound on single-point durability calls per hit. applyDurability truncates larger costs
     * and lowers the accepted fraction, and hasPerfectDurabilityCapacity refuses a perfect guard
     * above it.
     */
    private static final int MAX_VANILLA_DURABILITY_ROLLS_PER_HIT = 100_000;

    /**
     * True only while scheduled break-splash damage is being dealt on this thread; it starts false
     * for every thread.
     */
    private static final ThreadLocal<Boolean> BREAK_SPLASH_DAMAGE = ThreadLocal.withInitial(() -> false);

    /**
     * volatile, so a model swapped in on one thread is seen by the next evaluation on another.
     */
    private static volatile GuardPhysicsModel model = new BasicGuardPhysicsModel();

    private GuardEngine() {
    }

    /**
     * Null restores the default model, so prepare never calls evaluate on a null model.
     */
    public static void setPhysicsModel(GuardPhysicsModel replacement) {
        model = replacement == null ? new BasicGuardPhysicsModel() : replacement;
    }

    public static boolean isBreakSplashDamageActive() {
        return BREAK_SPLASH_DAMAGE.get();
    }

    /**
     * Returns the raw amount whenever prepare finds no applicable guard; otherwise returns
     * commit's adjusted damage, with every side effect already applied.
     */
    public static float modifyIncomingDamage(class_1309 defender, class_1282 source, float amount) {
        if (BREAK_SPLASH_DAMAGE.get()) return amount;
        GuardImpactTracker.clear();
        return prepare(defender, source, amount).map(GuardEngine::commit).orElse(amount);
    }

    /**
     * Returns true only for a perfect guard whose full durability cost fits the weapon and after
     * which commit leaves no damage. Rejections before commit change nothing, but once commit runs
     * its effects stay even if it reports remaining damage.
     */
    public static boolean tryPerfectGuard(class_1657 player, class_1282 source, float actualAmount) {
        if (BREAK_SPLASH_DAMAGE.get()) return false;
        GuardImpactTracker.clear();
        Optional<Resolution> prepared = prepare(player, source, actualAmount);
        if (prepared.isEmpty()) return false;
        Resolution resolution = prepared.get();
        double durabilityCost = resolution.result().durabilityCost();
        // Applies the same explosion multiplier commit uses, so the capacity check and the real
        // charge agree.
        if (GuardExplosionRules.isExplosion(source) && GuardExplosionRules.isDurableGuardWeapon(resolution.weapon())) {
            // Capacity is judged on the cost that commit will apply.
            durabilityCost *= GuardExplosionRules.durabilityMultiplier(resolution.weapon());
        }
        // Capacity is checked before commit because commit downgrades a perfect guard whose
        // durability cannot absorb the whole cost.
        if (!resolution.result().perfectGuard()
                || !hasPerfectDurabilityCapacity(resolution.weapon(), durabilityCost)) {
            return false;
        }
        return commit(resolution) <= 0.0F;
    }

    /**
     * Pure evaluation with no side effects. Path order matters: the unbreakable check wins over
     * direct config, and direct config wins over the physics model, so a stack matching several
     * paths uses the earliest.
     */
    private static Optional<Resolution> prepare(class_1309 defender, class_1282 source, float amount) {
        // Client-side worlds, non-positive amounts and a false method_6115 all leave damage
        // untouched; only players can guard.
        if (defender.method_37908().field_9236 || amount <= 0.0F || !defender.method_6115()) return Optional.empty();
        if (!(defender instanceof class_1657 player)) return Optional.empty();
        class_1799 weapon = defender.method_6030();
        if (!GuardStackState.isGuardActive(weapon)) return Optional.empty();
        Optional<GuardProfile> profile = GuardProfileResolver.resolve(weapon);
        if (profile.isEmpty()) return Optional.empty();

        // 0 degrees means the source is straight ahead in the horizontal plane and 180 means
        // directly behind; an unknown source position counts as 180 and is rejected here.
        double angle = calculateAttackAngle(defender, source);
        if (angle > GuardSourceRules.MAX_GUARD_ANGLE_DEGREES) return Optional.empty(); // 攻击面是固定的绝对数值，不是可组合配置。
        boolean absoluteUnbreakableGuard = isAbsoluteUnbreakableGuard(weapon);
        GuardSourceRules.Rule sourceRule = GuardSourceRules.resolve(source, angle);
        // Unbreakable stacks ignore the source rule's blockable flag, so they can take hits other
        // weapons cannot.
        if (!absoluteUnbreakableGuard && !sourceRule.blockable()) return Optional.empty();

        double stamina = GuardStateController.stamina(player);
        // The Rock enchantment level is capped at 4 before it feeds the stamina coefficient.
        int rockLevel = Math.min(4, class_1890.method_8225(GuardEnchantments.ROCK, weapon));
        double coefficient = GuardStateController.staminaCostCoefficient(player, rockLevel);

        if (absoluteUnbreakableGuard) {
            // 无限格挡在模型前生效：回复、蓄势、完美窗口、材质倍率和外部模型都不是吸收这些伤害的前提。
            GuardResult result = evaluateAbsoluteUnbreakableGuard(
                    amount,
                    stamina,
                    coefficient,
                    profile.get());
            return Optional.of(new Resolution(defender, player, source, weapon, profile.get(), amount, angle, result));
        }

        Optional<DirectGuardConfig> directConfig = GuardStackState.directGuardConfig(weapon)
                .filter(DirectGuardConfig::enabled);
        if (directConfig.isPresent()) {
            // 直接格挡绕过外部模型，按配置吸收伤害，体力仍是约束。
            GuardResult result = evaluateDirectGuard(
                    amount,
                    stamina,
                    coefficient,
                    directConfig.get());
            return Optional.of(new Resolution(defender, player, source, weapon, profile.get(), amount, angle, result));
        }

        // Computed only on the model path; the unbreakable and direct paths ignore hit height.
        LowStrike lowStrike = lowStrike(defender, source);
        // Precedence: the item-specific cap beats the source rule's cap, and the explosion cap for
        // durable guard weapons beats both.
        double maximumBlockedFraction = GuardItemRules.maximumBlockedFraction(weapon)
                .orElse(sourceRule.maximumBlockedFraction());
        if (GuardExplosionRules.isExplosion(source) && GuardExplosionRules.isDurableGuardWeapon(weapon)) {
            // 爆炸对耐久型格挡武器使用单独的吸收上限。
            maximumBlockedFraction = GuardExplosionRules.maximumBlockedFraction(weapon);
        }
        // Off-hand guards read the ratio tracked on GuardPlayerState; any other hand, or a player
        // without that interface, uses method_7261(0.5F).
        double vanillaDrawRatio = defender.method_6058() == class_1268.field_5810
                && player instanceof GuardPlayerState guardPlayer
                ? guardPlayer.universalBlock$getOffhandDrawRatio()
                : player.method_7261(0.5F);
        // 取原版蓄力与格挡恢复进度中的较小值。
        double drawRatio = Math.min(
                vanillaDrawRatio,
                GuardStateController.guardRecoveryProgress(player));
        // The final argument is true when the hit does not need crouching or the player's
        // method_18276 is true.
        GuardContext context = new GuardContext(
                defender,
                source,
                weapon,
                profile.get(),
                amount,
                angle,
                drawRatio,
                stamina,
                coefficient,
                maximumBlockedFraction,
                sourceRule.directionFactor(),
                sourceRule.impactFactor(),
                lowStrike.factor(),
                !lowStrike.requiresCrouching() || player.method_18276());

        GuardResult result;
        // A model that throws is logged and treated as no guard, so the hit lands at full strength
        // rather than failing the damage event.
        try {
            result = model.evaluate(context);
        } catch (RuntimeException exception) {
            UniversalBlock.LOGGER.error("格挡模型计算失败，本次攻击回退为原始伤害。", exception);
            return Optional.empty();
        }
        // A null result or a non-finite finalDamage also falls back to the original damage.
        if (result == null || !Double.isFinite(result.finalDamage())) return Optional.empty();
        return Optional.of(new Resolution(defender, player, source, weapon, profile.get(), amount, angle, result));
    }

    /**
     * Durability is applied first because its accepted fraction decides whether the hit stays
     * perfect and how much is really blocked. The minimum-penetration rule, use counting, stamina,
     * guard-break state, feedback, projectile tracking, knockback and finally splash scheduling
     * all read those adjusted values. Returns the damage rounded to six decimals.
     */
    private static float commit(Resolution resolution) {
        class_1309 defender = resolution.defender();
        class_1657 player = resolution.player();
        class_1282 source = resolution.source();
        class_1799 weapon = resolution.weapon();
        class_1268 guardHand = defender.method_6058();
        boolean swordGuard = weapon.method_7909() instanceof class_1829;
        GuardProfile profile = resolution.profile();
        double amount = resolution.amount();
        double angle = resolution.angle();
        GuardResult result = resolution.result();
        // The model's damage is clamped into [0, amount], so a model can neither add damage nor
        // return a negative value.
        double finalDamage = GuardPrecision.clamp(result.finalDamage(), 0.0, amount);
        // A non-finite cost charges nothing and a negative cost counts as zero.
        double durabilityCost = Double.isFinite(result.durabilityCost()) ? Math.max(0.0, result.durabilityCost()) : 0.0;
        if (GuardExplosionRules.isExplosion(source) && GuardExplosionRules.isDurableGuardWeapon(weapon)) {
            // 该倍率只放大耐久成本。
            durabilityCost *= GuardExplosionRules.durabilityMultiplier(weapon);
        }
        // The sound is picked before durability is spent, while the weapon is still intact.
        class_3414 blockSound = GuardSounds.selectBlockSound(defender, weapon, amount);

        // A single-item copy taken before durability is applied, so break effects and the splash
        // config still see the weapon after the stack is emptied.
        class_1799 breakSnapshot = weapon.method_7972();
        breakSnapshot.method_7939(1);
        DurabilityApplication durability = applyDurability(
                weapon,
                defender,
                defender.method_6058(),
                durabilityCost,
                breakSnapshot);
        // 只有耐久完整承担本次消耗才算完美格挡；否则按实际承担的比例缩减吸收量。
        boolean perfect = result.perfectGuard() && durability.acceptedFraction() >= 1.0;
        // Example: the model blocks 8 of 10 but durability accepts only 0.5, so blocked becomes 4
        // and finalDamage becomes 6.
        if (durability.acceptedFraction() < 1.0) {
            double adjustedBlocked = result.blockedDamage() * durability.acceptedFraction();
            finalDamage = amount - adjustedBlocked;
        }
        Optional<DirectGuardConfig> directConfig = GuardStackState.directGuardConfig(weapon)
                .filter(DirectGuardConfig::enabled);
        // The penetration floor comes from the direct config when one is enabled, otherwise from
        // the material. It applies only to non-perfect hits that blocked something or use direct
        // config. Example: 0.3 left against a floor of 0.5 becomes 0.
        double blockedBeforePenetration = Math.max(0.0, amount - finalDamage);
        double minPenetration = directConfig
                .map(DirectGuardConfig::minPenetration)
                .orElse(profile.material().minPenetration());
        if (!perfect && (directConfig.isPresent() || blockedBeforePenetration > 0.0)
                && finalDamage <= minPenetration) {
            // 不超过最低穿透线的剩余伤害直接归零。
            finalDamage = 0.0;
        }
        double resolvedBlocked = Math.max(0.0, amount - finalDamage);
        // 直接格挡即使没有实际吸收伤害，也计为一次使用。
        boolean directGuardAttempt = directConfig.isPresent();
        // Uses are counted only when something was blocked or a direct config is active.
        NonDurableBreak nonDurableBreak = applyNonDurableGuardUse(
                weapon,
                defender,
                guardHand,
                source,
                resolvedBlocked > 0.0 || directGuardAttempt);
        boolean weaponBroken = durability.broken() || nonDurableBreak.broken();
        boolean breakFeedbackHandled = durability.breakFeedbackHandled() || nonDurableBreak.breakFeedbackHandled();
        // consumeHit runs before the cooldown is read below, so a hit that starts a cooldown also
        // breaks the guard on this same hit.
        GuardStateController.consumeHit(
                player,
                profile,
                result.staminaCost(),
                result.overloadRatio(),
                angle,
                weaponBroken);
        boolean guardBroken = weaponBroken || result.guardBroken()
                || GuardStateController.cooldownSeconds(player) > 0.0;

        // Every non-perfect or broken guard starts impact recovery; a clean perfect guard skips
        // it.
        if (!perfect || guardBroken) {
            GuardStateController.beginImpactRecovery(player, result.overloadRatio());
        }
        // 最终实际吸收比例，已计入耐久缩减与最低穿透判定。
        double resolvedRatio = amount <= 0.0 ? 0.0 : resolvedBlocked / amount;
        applyFeedback(defender, source, perfect, resolvedBlocked > 0.0, guardBroken, weaponBroken, breakFeedbackHandled, blockSound);
        // The impact packet goes only to server players guarding with a sword who actually blocked
        // something.
        if (resolvedBlocked > 0.0 && swordGuard && player instanceof class_3222 serverPlayer) {
            GuardNetworking.sendGuardImpact(serverPlayer, guardHand, amount);
        }

        // Only fully stopped hits whose direct entity is one of these three types are recorded in
        // GuardImpactTracker.
        if (finalDamage <= 0.0) {
            class_1297 direct = source.method_5526();
            if (direct instanceof class_1665
                    || direct instanceof class_1677
                    || direct instanceof class_1687) {
                GuardImpactTracker.markFullyBlocked(direct, defender);
            }
        }

        // A broken guard switches to normal recovery, clears the stack's active flag and calls
        // method_6021 on the defender.
        if (guardBroken) {
            GuardStateController.beginNormalRecovery(player);
            GuardStackState.setGuardActive(weapon, false);
            defender.method_6021();
        }
        // Non-perfect hits store knockback scaled by the resolved ratio; perfect hits push the
        // player at once along the player-to-attacker vector.
        if (!perfect) {
            GuardKnockbackState.set(player, resolvedRatio, profile.material().firmness(),
                    result.staminaRatio(), false);
        } else {
            applyPerfectKnockback(player, source, profile, result);
        }
        if (weaponBroken) {
            // 破碎溅射伤害放在最后安排，不改写本次结算结果。
            applyBreakSplashDamage(defender, breakSnapshot);
        }
        // Rounded to six decimals before the cast, the same precision used for GuardResult values.
        return (float) GuardPrecision.round6(finalDamage);
    }

    /**
     * Skipped when the attacker is not a class_1309 or the source carries either excluded tag. A
     * horizontal gap with squared length under 1e-4 is skipped, since it gives no usable
     * direction. Strength is 0.4 times the multiplier, computed with a full blocked ratio and the
     * perfect flag set.
     */
    private static void applyPerfectKnockback(class_1657 player, class_1282 source, GuardProfile profile, GuardResult result) {
        class_1297 attacker = source.method_5529();
        if (!(attacker instanceof class_1309) || source.method_48789(class_8103.field_42247)
                || source.method_48789(class_8103.field_42249)) {
            return;
        }

        double dx = attacker.method_23317() - player.method_23317();
        double dz = attacker.method_23321() - player.method_23321();
        if (dx * dx + dz * dz < 1.0e-4) return;
        double multiplier = GuardKnockbackState.multiplier(
                1.0, profile.material().firmness(), result.staminaRatio(), true);
        player.method_6005(0.4 * multiplier, dx, dz);
    }

    /**
     * Counts guard uses on items without durability, and on durable items that have an enabled
     * direct config, and breaks the item when the count reaches the limit. Example: limit 2 and
     * cost 1, so the first block stores 1 and the second reaches 2, breaks one item and resets the
     * count to 0.
     */
    private static NonDurableBreak applyNonDurableGuardUse(
            class_1799 stack,
            class_1309 holder,
            class_1268 hand,
            class_1282 source,
            boolean blocked) {
        // Unbreakable or empty stacks, and hits that blocked nothing, never count.
        if (!blocked || stack.method_7960() || GuardStackState.isUnbreakable(stack)) return NonDurableBreak.NONE;
        Optional<DirectGuardConfig> directConfig = GuardStackState.directGuardConfig(stack)
                .filter(DirectGuardConfig::enabled);
        // Durable stacks without direct config are left to applyDurability.
        if (stack.method_7963() && directConfig.isEmpty()) return NonDurableBreak.NONE;
        int requiredBlocks = directConfig.map(DirectGuardConfig::maximumUses)
                .orElseGet(() -> GuardItemRules.requiredNonDurableGuardUses(stack));
        if (requiredBlocks <= 0) {
            // 未配置使用次数时，只有带本模组自定义材质的物品会被消耗。
            if (GuardStackState.customMaterial(stack).isEmpty()) return NonDurableBreak.NONE;
            // The fallback limit is 2 for the one item checked here and 1 for every other item.
            requiredBlocks = stack.method_31574(class_1802.field_8367) ? 2 : 1;
        }

        int useCost = directConfig.isPresent()
                // 直接格挡每次固定消耗一次。
                ? 1
                : GuardItemRules.nonDurableUseCost(stack, source);
        // The stored count rises until it reaches the limit; costs above 1 can jump past it, which
        // still breaks the item.
        int completedBlocks = GuardStackState.nonDurableGuardCount(stack) + useCost;
        if (completedBlocks < requiredBlocks) {
            GuardStackState.setNonDurableGuardCount(stack, completedBlocks);
            return NonDurableBreak.NONE;
        }

        // The snapshot is taken before the decrement so break effects can still show the item.
        class_1799 brokenSnapshot = stack.method_7972();
        brokenSnapshot.method_7939(1);
        GuardStackState.setNonDurableGuardCount(stack, 0);
        GuardStackState.setGuardActive(stack, false);
        // Durable direct-guard items call method_20236 and report their feedback as handled; other
        // items report whatever GuardBreakEffects.play returns.
        if (stack.method_7963()) {
            holder.method_20236(hand);
            stack.method_7934(1);
            return new NonDurableBreak(true, true);
        }

        stack.method_7934(1);
        boolean breakFeedbackHandled = GuardBreakEffects.play(holder, brokenSnapshot);
        return new NonDurableBreak(true, breakFeedbackHandled);
    }

    private static boolean isAbsoluteUnbreakableGuard(class_1799 stack) {
        return GuardStackState.isUnbreakable(stack);
    }

    /**
     * Blocks a fixed amount first, then a fraction of the rest, all scaled by how much of the
     * stamina cost the player could pay. Example: damage 10, coefficient 0.5 and stamina 3 give
     * cost 5, ratio 0.6 and overflow -2. Fixed 2 plus 0.5 of the remaining 8 gives 6 configured;
     * 3.6 is blocked and 6.4 passes, overload is 10/6 ≈ 1.666667, and 2.4 is left uncovered.
     */
    private static GuardResult evaluateDirectGuard(
            double rawDamage,
            double staminaBefore,
            double staminaCoefficient,
            DirectGuardConfig config) {
        double damage = Math.max(0.0, rawDamage);
        // The coefficient is never below 0.4, so even a low coefficient spends stamina.
        double coefficient = Math.max(0.4, staminaCoefficient);
        double staminaCost = damage * coefficient;
        double rawStaminaAfter = staminaBefore - staminaCost;
        double staminaOverflow = Math.min(0.0, rawStaminaAfter);
        double staminaRatio = staminaCost <= 0.0 ? 1.0 : GuardPrecision.clamp(staminaBefore / staminaCost, 0.0, 1.0);

        double fixedBlocked = Math.min(damage, config.fixedBlockedDamage());
        double remaining = Math.max(0.0, damage - fixedBlocked);
        double percentageBlocked = remaining * config.blockedFraction();
        double configuredBlocked = GuardPrecision.clamp(
                fixedBlocked + percentageBlocked, 0.0, damage);
        double blockedDamage = configuredBlocked * staminaRatio;
        double finalDamage = Math.max(0.0, damage - blockedDamage);
        double reductionRatio = damage <= 0.0 ? 0.0 : blockedDamage / damage;
        // The capacity floor of 1 keeps the overload ratio finite when almost nothing is
        // configured to be blocked.
        double capacity = Math.max(1.0, configuredBlocked);
        double overloadRatio = damage / capacity;
        double staminaUncoveredDamage = configuredBlocked * (1.0 - staminaRatio);

        // The last flag is true only when a positive stamina cost drives stamina to zero or below.
        return new GuardResult(
                GuardPrecision.round6(finalDamage),
                GuardPrecision.round6(blockedDamage),
                GuardPrecision.round6(reductionRatio),
                GuardPrecision.round6(staminaRatio),
                GuardPrecision.round6(staminaCost),
                GuardPrecision.round6(staminaOverflow),
                GuardPrecision.round6(staminaUncoveredDamage),
                0.0,
                GuardPrecision.round6(overloadRatio),
                false,
                staminaCost > 0.0 && rawStaminaAfter <= 0.0);
    }

    /**
     * Absorbs all damage whatever the stamina, but still costs stamina and reports the risk as
     * damage over the material's perfect threshold. Example: damage 6 with threshold 4 gives 1.5.
     * The 1e-9 floor prevents division by zero.
     */
    private static GuardResult evaluateAbsoluteUnbreakableGuard(
            double rawDamage,
            double staminaBefore,
            double staminaCoefficient,
            GuardProfile profile) {
        double damage = Math.max(0.0, rawDamage);
        double coefficient = Math.max(0.4, staminaCoefficient);
        double staminaCost = damage * coefficient;
        double rawStaminaAfter = staminaBefore - staminaCost;
        double staminaOverflow = Math.min(0.0, rawStaminaAfter);
        double staminaRatio = staminaCost <= 0.0 ? 1.0 : GuardPrecision.clamp(staminaBefore / staminaCost, 0.0, 1.0);
        double threshold = Math.max(1.0e-9, profile.material().perfectThreshold());
        double risk = damage / threshold;
        // The last flag is true whenever stamina ends at or below zero, including a zero-cost hit
        // taken with empty stamina.
        return new GuardResult(
                0.0,
                GuardPrecision.round6(damage),
                1.0,
                GuardPrecision.round6(staminaRatio),
                GuardPrecision.round6(staminaCost),
                GuardPrecision.round6(staminaOverflow),
                0.0,
                0.0,
                GuardPrecision.round6(risk),
                false,
                rawStaminaAfter <= 0.0);
    }

    /**
     * Runs the same micro-unit arithmetic as applyDurability without writing the tag. Example: a
     * stored 0.4 point plus a cost of 1.7 gives 2 whole points, which is allowed with 3 durability
     * left but refused with 2. An overflowing sum is refused.
     */
    private static boolean hasPerfectDurabilityCapacity(class_1799 stack, double cost) {
        if (!stack.method_7963() || cost <= 0.0) return true;
        // The remainder is read only when the stack already has a tag, so this check never creates
        // one.
        long oldRemainder = stack.method_7985() && stack.method_7969() != null
                ? Math.max(0L, stack.method_7969().method_10537(DURABILITY_MICRO_KEY))
                : 0L;
        long addition = GuardPrecision.toMicro(cost);
        long total;
        try {
            total = Math.addExact(oldRemainder, addition);
        } catch (ArithmeticException ignored) {
            return false;
        }
        long rolls = total / GuardPrecision.MICRO_SCALE;
        // 完美格挡消耗的整数耐久必须低于剩余耐久；最后一击走普通吸收以播放破损。
        int remainingBeforeBreak = stack.method_7936() - stack.method_7919();
        return rolls < remainingBeforeBreak && rolls <= MAX_VANILLA_DURABILITY_ROLLS_PER_HIT;
    }

    /**
     * Prefers the source's own position, then the attacker's, then the direct entity's. Vertical
     * offset is dropped, and a source on the defender's spot counts as straight ahead. The forward
     * vector (-sin yaw, 0, cos yaw) is dotted with the direction, clamped and passed to acos; a
     * source exactly to the side gives 90.
     */
    private static double calculateAttackAngle(class_1309 defender, class_1282 source) {
        class_243 sourcePos = source.method_5510();
        if (sourcePos == null) {
            class_1297 attacker = source.method_5529() != null ? source.method_5529() : source.method_5526();
            if (attacker != null) sourcePos = attacker.method_19538();
        }
        if (sourcePos == null) return 180.0;
        class_243 directionToSource = sourcePos.method_1020(defender.method_19538());
        directionToSource = new class_243(directionToSource.field_1352, 0.0, directionToSource.field_1350);
        if (directionToSource.method_1027() < 1.0e-8) return 0.0;
        directionToSource = directionToSource.method_1029();
        double yaw = Math.toRadians(defender.method_36454());
        class_243 viewForward = new class_243(-Math.sin(yaw), 0.0, Math.cos(yaw));
        double cosine = GuardPrecision.clamp(viewForward.method_1026(directionToSource), -1.0, 1.0);
        return Math.toDegrees(Math.acos(cosine));
    }

    /**
     * Entity hits are measured at the direct entity's mid-height, other hits at the source
     * position. A hit is low when that point is under 45% of the defender's height above its feet,
     * e.g. 0.81 above the feet for a 1.8-tall defender. A low hit scores 0.7 unless method_18276
     * is true, then 1.0.
     */
    private static LowStrike lowStrike(class_1309 defender, class_1282 source) {
        class_1297 direct = source.method_5526();
        class_243 position = source.method_5510();
        if (direct instanceof class_1309) {
            position = new class_243(
                    direct.method_23317(),
                    direct.method_23318() + direct.method_17682() * 0.5,
                    direct.method_23321());
        }
        boolean low = position != null && position.field_1351 < defender.method_23318() + defender.method_17682() * 0.45;
        return low
                ? new LowStrike(defender.method_18276() ? 1.0 : 0.7, true)
                : new LowStrike(1.0, false);
    }

    /**
     * Adds the cost in micro units to the stored remainder, applies each whole point as one
     * method_7956 call and stores the leftover. Example: a stored 0.3 plus a cost of 1.9 makes 2
     * calls and stores 0.2. The accepted fraction drops below 1 when the item breaks partway or
     * the call cap truncates the cost.
     */
    private static DurabilityApplication applyDurability(
            class_1799 stack,
            class_1309 holder,
            class_1268 hand,
            double cost,
            class_1799 breakSnapshot) {
        // Items without durability, and zero costs, count as fully accepted.
        if (!stack.method_7963() || cost <= 0.0) return new DurabilityApplication(1.0, false, false);
        long addition = GuardPrecision.toMicro(cost);
        // A cost that rounds to zero micro units charges nothing.
        if (addition <= 0L) return new DurabilityApplication(1.0, false, false);

        class_2487 tag = stack.method_7948();
        long oldRemainder = Math.max(0L, tag.method_10537(DURABILITY_MICRO_KEY));
        long total;
        try {
            total = Math.addExact(oldRemainder, addition);
        } catch (ArithmeticException ignored) {
            // An overflowing sum saturates instead of wrapping to a negative total.
            total = Long.MAX_VALUE;
        }

        long integerDamageLong = total / GuardPrecision.MICRO_SCALE;
        long remainder = total % GuardPrecision.MICRO_SCALE;
        // Below one whole point, only the remainder is stored and nothing is damaged.
        if (integerDamageLong <= 0L) {
            tag.method_10544(DURABILITY_MICRO_KEY, remainder);
            return new DurabilityApplication(1.0, false, false);
        }

        // When specialized feedback exists, the callback skips method_20236 and GuardBreakEffects
        // plays the break instead.
        boolean specializedBreakFeedback = GuardBreakEffects.hasSpecializedFeedback(breakSnapshot);
        long rollsToProcess = Math.min(
                MAX_VANILLA_DURABILITY_ROLLS_PER_HIT,
                integerDamageLong);
        long processed = 0L;
        // Stops as soon as the stack empties, so processed can be smaller than rollsToProcess.
        while (processed < rollsToProcess && !stack.method_7960()) {
            stack.method_7956(1, holder, entity -> {
                if (!specializedBreakFeedback) entity.method_20236(hand);
            });
            processed++;
        }
        boolean broken = stack.method_7960() || stack.method_7919() >= stack.method_7936();
        // The tag is fetched again, and the remainder is kept only on an unbroken stack.
        if (!broken) stack.method_7948().method_10544(DURABILITY_MICRO_KEY, remainder);
        boolean breakFeedbackHandled = broken
                && (!specializedBreakFeedback || GuardBreakEffects.play(holder, breakSnapshot));
        // After a break, the share is the whole points processed minus the old remainder (divided
        // by 1,000,000), over the cost. After truncation it is the capped count over the cost.
        double acceptedFraction = broken
                ? GuardPrecision.clamp((processed - oldRemainder / 1_000_000.0)
                        / Math.max(cost, 1.0e-9), 0.0, 1.0)
                : integerDamageLong > rollsToProcess
                        ? GuardPrecision.clamp(rollsToProcess / Math.max(cost, 1.0e-9), 0.0, 1.0)
                        : 1.0;
        return new DurabilityApplication(GuardPrecision.round6(acceptedFraction), broken, breakFeedbackHandled);
    }

    /**
     * Deals damage only for an enabled direct config with a positive, finite breakSplashDamage,
     * and only in a class_3218 level.
     */
    private static void applyBreakSplashDamage(class_1309 holder, class_1799 brokenSnapshot) {
        if (holder == null || !holder.method_5805() || brokenSnapshot == null || brokenSnapshot.method_7960()) return;
        double configuredDamage = GuardStackState.directGuardConfig(brokenSnapshot)
                .filter(DirectGuardConfig::enabled)
                .map(DirectGuardConfig::breakSplashDamage)
                .orElse(0.0);
        if (!Double.isFinite(configuredDamage) || configuredDamage <= 0.0) return;
        if (!(holder.method_37908() instanceof class_3218 level)) return;

        // Capped before the cast so a huge configured value becomes Float.MAX_VALUE instead of
        // infinity.
        float damage = (float) Math.min(Float.MAX_VALUE, configuredDamage);
        // 交给服务器任务队列执行，避免在本次伤害结算中嵌套造成伤害。
        level.method_8503().method_18858(new class_3738(level.method_8503().method_3780(), () -> {
            // By the time the task runs, the holder may have died or changed level; either case
            // drops the splash.
            if (!holder.method_5805() || holder.method_37908() != level) return;
            // The previous value is restored afterwards, and remove() is used when it was false,
            // so a nested call never clears an outer true flag.
            boolean previousBreakSplashDamage = BREAK_SPLASH_DAMAGE.get();
            try {
                BREAK_SPLASH_DAMAGE.set(true);
                holder.method_5643(holder.method_48923().method_48830(), damage);
            } finally {
                if (previousBreakSplashDamage) {
                    BREAK_SPLASH_DAMAGE.set(true);
                } else {
                    BREAK_SPLASH_DAMAGE.remove();
                }
            }
        }));
    }

    /**
     * Runs only on a class_3218 level. A perfect block adds an extra chime, a weapon break spawns
     * particles, and the block sound plays unless a handled break effect already gave feedback.
     * Sounds that use their recorded pitch always play at 1.0.
     */
    private static void applyFeedback(
            class_1309 defender,
            class_1282 source,
            boolean perfect,
            boolean blocked,
            boolean guardBroken,
            boolean weaponBroken,
            boolean breakFeedbackHandled,
            class_3414 blockSound) {
        if (!(defender.method_37908() instanceof class_3218 level)) return;
        if (blocked && perfect) {
            level.method_8396(null, defender.method_24515(), class_3417.field_26982, class_3419.field_15248,
                    0.25F + level.field_9229.method_43057() * 0.10F,
                    1.55F + level.field_9229.method_43057() * 0.15F);
        }
        if (weaponBroken) {
            int particles = 10 + level.field_9229.method_43048(5);
            class_243 sourcePosition = source.method_5510();
            // The particle burst sits at 65% of the defender's height, shifted 0.7 blocks
            // horizontally toward the source when the source position is known.
            class_243 burstPosition = new class_243(defender.method_23317(),
                    defender.method_23318() + defender.method_17682() * 0.65, defender.method_23321());
            if (sourcePosition != null) {
                class_243 towardSource = sourcePosition.method_1020(defender.method_19538()).method_18805(1.0, 0.0, 1.0);
                if (towardSource.method_1027() > 1.0e-8) {
                    burstPosition = burstPosition.method_1019(towardSource.method_1029().method_1021(0.7));
                }
            }
            level.method_14199(class_2398.field_11207, burstPosition.field_1352, burstPosition.field_1351,
                    burstPosition.field_1350, particles, 0.18, 0.22, 0.18, 0.12);
        }
        if (blocked && (!weaponBroken || !breakFeedbackHandled)) {
            float pitch = GuardSounds.usesRecordedPitch(blockSound) ? 1.0F
                    : perfect ? 1.20F + level.field_9229.method_43057() * 0.10F : 0.90F;
            level.method_8396(null, defender.method_24515(), blockSound, class_3419.field_15248,
                    perfect ? 0.85F : 0.70F, pitch);
        } else if (guardBroken && (!weaponBroken || !breakFeedbackHandled)) {
            float pitch = GuardSounds.usesRecordedPitch(blockSound) ? 1.0F : 0.90F;
            // 破甲时即使没有吸收伤害，也播放格挡音效。
            level.method_8396(null, defender.method_24515(), blockSound, class_3419.field_15248, 0.70F, pitch);
        }
    }

    /**
     * Carries everything prepare worked out, so commit neither re-resolves nor re-evaluates;
     * amount is the raw incoming damage.
     */
    private record Resolution(
            class_1309 defender,
            class_1657 player,
            class_1282 source,
            class_1799 weapon,
            GuardProfile profile,
            double amount,
            double angle,
            GuardResult result) {
    }

    /**
     * acceptedFraction is the share of the durability cost actually charged, from 0 to 1, rounded
     * to six decimals.
     */
    private record DurabilityApplication(
            double acceptedFraction, boolean broken, boolean breakFeedbackHandled) {
    }

    /**
     * NONE is the shared result for every case where nothing broke.
     */
    private record NonDurableBreak(boolean broken, boolean breakFeedbackHandled) {
        private static final NonDurableBreak NONE = new NonDurableBreak(false, false);
    }

    /**
     * factor is passed to the model, and requiresCrouching decides the crouch flag in
     * GuardContext.
     */
    private record LowStrike(double factor, boolean requiresCrouching) {
    }
}
