/*
 * Decides whether a stack's item is one of seven listed types; a null or empty stack also answers
 * true.
 */
package com.bravavia.universalblock.guard;

import net.minecraft.class_1786;
import net.minecraft.class_1787;
import net.minecraft.class_1799;
import net.minecraft.class_1811;
import net.minecraft.class_1820;
import net.minecraft.class_1831;
import net.minecraft.class_1835;
import net.minecraft.class_8162;

public final class GuardItemCategory {
    private GuardItemCategory() {
    }

    public static boolean usesMaterialPage(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return true;
        }
        // Because instanceof is used, subclasses also qualify. An item outside all seven types
        // makes GuardProfileResolver.resolve return empty, unless a direct guard config was found
        // first.
        Object item = stack.method_7909();
        return item instanceof class_1831
                || item instanceof class_1835
                || item instanceof class_1811
                || item instanceof class_1787
                || item instanceof class_1820
                || item instanceof class_1786
                || item instanceof class_8162;
    }
}
