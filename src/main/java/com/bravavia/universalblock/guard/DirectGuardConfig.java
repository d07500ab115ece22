/*
 * Validated settings for a directly configured guard. The canonical constructor trims the display
 * name and rejects a name that is blank, overlong or holds control characters. It also rejects a
 * use count under 1 and any non-finite or negative number, capping the percentage at 100, then
 * rounds the numbers to six places. asMaterial adapts the settings into a GuardMaterial.
 */
package com.bravavia.universalblock.guard;

import com.bravavia.universalblock.UniversalBlock;
import com.bravavia.universalblock.api.GuardMaterial;

public record DirectGuardConfig(String displayName, boolean enabled, int maximumUses, double blockedPercent,
		double fixedBlockedDamage, double minPenetration, double guardIntervalSeconds, double breakSplashDamage) {
	public DirectGuardConfig(String displayName, boolean enabled, int maximumUses, double blockedPercent,
			double fixedBlockedDamage, double minPenetration, double guardIntervalSeconds,
			double breakSplashDamage) {
		if (displayName == null || displayName.isBlank()) {
			throw new IllegalArgumentException("物品名称不能为空");
		}
		String trimmed = displayName.trim();
		// Checked after trimming, so surrounding whitespace never counts toward the 32767 limit.
		if (trimmed.length() > Short.MAX_VALUE) {
			throw new IllegalArgumentException("物品名称超过原版可传输上限");
		}
		if (trimmed.chars().anyMatch(Character::isISOControl)) {
			throw new IllegalArgumentException("物品名称不能包含换行或控制字符");
		}
		displayName = trimmed;
		if (maximumUses < 1) {
			throw new IllegalArgumentException("格挡次数必须至少为 1");
		}
		// isFinite also rejects NaN, which would otherwise slip past both range comparisons.
		if (!Double.isFinite(blockedPercent) || blockedPercent < 0.0 || blockedPercent > 100.0) {
			throw new IllegalArgumentException("格挡伤害百分比必须在 0 到 100 之间");
		}
		if (!Double.isFinite(fixedBlockedDamage) || fixedBlockedDamage < 0.0) {
			throw new IllegalArgumentException("格挡伤害数值不能小于 0");
		}
		if (!Double.isFinite(minPenetration) || minPenetration < 0.0) {
			throw new IllegalArgumentException("最低穿透值不能小于 0");
		}
		if (!Double.isFinite(guardIntervalSeconds) || guardIntervalSeconds < 0.0) {
			throw new IllegalArgumentException("格挡间隙不能小于 0");
		}
		if (!Double.isFinite(breakSplashDamage) || breakSplashDamage < 0.0) {
			throw new IllegalArgumentException("碎溅伤害不能小于 0");
		}
		// Rounding follows validation, so 100.0000001 is rejected rather than rounded into range.
		blockedPercent = GuardPrecision.round6(blockedPercent);
		fixedBlockedDamage = GuardPrecision.round6(fixedBlockedDamage);
		minPenetration = GuardPrecision.round6(minPenetration);
		guardIntervalSeconds = GuardPrecision.round6(guardIntervalSeconds);
		breakSplashDamage = GuardPrecision.round6(breakSplashDamage);
		this.displayName = displayName;
		this.enabled = enabled;
		this.maximumUses = maximumUses;
		this.blockedPercent = blockedPercent;
		this.fixedBlockedDamage = fixedBlockedDamage;
		this.minPenetration = minPenetration;
		this.guardIntervalSeconds = guardIntervalSeconds;
		this.breakSplashDamage = breakSplashDamage;
	}

	public double blockedFraction() {
		// A stored 50 becomes 0.5.
		return GuardPrecision.clamp(blockedPercent / 100.0, 0.0, 1.0);
	}

	public GuardMaterial asMaterial() {
		// A threshold of 1.0 makes the physics model's overload ratio equal the raw damage and
		// avoids dividing by zero.
		return new GuardMaterial(UniversalBlock.id("stack_direct"), displayName, 0.0, 0.0, 1.0,
				minPenetration, guardIntervalSeconds, true);
	}
}
