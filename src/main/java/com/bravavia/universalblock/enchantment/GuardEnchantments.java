/*
 * Creates the single ROCK and FORTITUDE instances when the class loads, and register adds them to
 * class_7923.field_41176 under the ids rock and fortitude.
 */
package com.bravavia.universalblock.enchantment;

import com.bravavia.universalblock.UniversalBlock;

import net.minecraft.class_1887;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

public final class GuardEnchantments {
    public static final class_1887 ROCK = new RockEnchantment();
    public static final class_1887 FORTITUDE = new FortitudeEnchantment();

    private GuardEnchantments() {
    }

    public static void register() {
        class_2378.method_10230(class_7923.field_41176, UniversalBlock.id("rock"), ROCK);
        class_2378.method_10230(class_7923.field_41176, UniversalBlock.id("fortitude"), FORTITUDE);
    }
}
