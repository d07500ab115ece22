/*
 * Formats a number for display: round6 rounds it first, then trailing zeros are stripped and plain
 * notation is kept, so 3.0 prints as 3.
 */
package com.bravavia.universalblock.client;

import com.bravavia.universalblock.guard.GuardPrecision;

import java.math.BigDecimal;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class GuardNumberFormat {
    private GuardNumberFormat() {}

    public static String compact(double value) {
        return BigDecimal.valueOf(GuardPrecision.round6(value)).stripTrailingZeros().toPlainString();
    }
}
