/*
 * Defines the Rock enchantment on class_1887 for the two slots field_6173 and field_6171, with a
 * maximum level of 4 and not offered through the two false-returning overrides.
 */
package com.bravavia.universalblock.enchantment;

import com.bravavia.universalblock.guard.GuardProfileResolver;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1886;
import net.minecraft.class_1887;

final class RockEnchantment extends class_1887 {
    RockEnchantment() {
        super(class_1887.class_1888.field_9088, class_1886.field_9082, new class_1304[]{class_1304.field_6173, class_1304.field_6171});
    }

    @Override
    public int method_8182(int level) {
        // Minimum power starts at 10 and adds 8 per level, giving 10, 18, 26 and 34; the maximum
        // is 20 higher.
        return 10 + (level - 1) * 8;
    }

    @Override
    public int method_20742(int level) {
        return method_8182(level) + 20;
    }

    @Override
    public int method_8183() {
        return 4;
    }

    @Override
    public boolean method_8192(class_1799 stack) {
        // Accepts any class_1819 item, and otherwise leaves the choice to
        // GuardProfileResolver.canGuard.
        return stack.method_7909() instanceof class_1819 || GuardProfileResolver.canGuard(stack);
    }

    @Override
    public boolean method_8193() {
        return true;
    }

    @Override
    public boolean method_25949() {
        return false;
    }

    @Override
    public boolean method_25950() {
        return false;
    }
}
