/*
 * Defines the Fortitude enchantment on class_1887, usable in every class_1304 slot, with a maximum
 * level of 3 and not offered through the two false-returning overrides.
 */
package com.bravavia.universalblock.enchantment;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1886;
import net.minecraft.class_1887;

final class FortitudeEnchantment extends class_1887 {
    FortitudeEnchantment() {
        super(class_1887.class_1888.field_9088, class_1886.field_9082, class_1304.values());
    }

    @Override
    public int method_8182(int level) {
        // Minimum power starts at 8 and adds 10 per level, giving 8, 18 and 28; the maximum adds
        // 25, so level 1 spans 8 to 33.
        return 8 + (level - 1) * 10;
    }

    @Override
    public int method_20742(int level) {
        return method_8182(level) + 25;
    }

    @Override
    public int method_8183() {
        return 3;
    }

    @Override
    public boolean method_8192(class_1799 stack) {
        // 只允许本身具有耐久的物品持有该效果
        return stack.method_7909().method_7841() > 0;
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
