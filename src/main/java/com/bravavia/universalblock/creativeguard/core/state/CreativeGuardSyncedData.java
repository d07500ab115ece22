/*
 * Creates three tracked data keys on class_1657, a Boolean, a Byte and a Long, named for the
 * guarding flag, the hand and the start time, and exposes them through getters. Each method_12791
 * call runs once, during static initialization of this class.
 */
package com.bravavia.universalblock.creativeguard.core.state;

import net.minecraft.class_1657;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

public final class CreativeGuardSyncedData {
    private static final class_2940<Boolean> GUARDING = class_2945.method_12791(class_1657.class, class_2943.field_13323);
    private static final class_2940<Byte> HAND = class_2945.method_12791(class_1657.class, class_2943.field_13319);
    private static final class_2940<Long> STARTED_AT = class_2945.method_12791(class_1657.class, class_2943.field_39965);

    private CreativeGuardSyncedData() {
    }

    public static class_2940<Boolean> guarding() {
        return GUARDING;
    }

    public static class_2940<Byte> hand() {
        return HAND;
    }

    public static class_2940<Long> startedAt() {
        return STARTED_AT;
    }
}
