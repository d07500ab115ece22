/*
 * Resolves a stack's guard profile by trying sources in priority order: a direct config from
 * GuardStackState, then a custom material assigned to the stack, then built-in materials for
 * class_1829 and class_1835 items. class_1819 items never resolve, and a disabled direct config
 * blocks every later source. canGuard only reports whether resolution succeeded.
 */
package com.bravavia.universalblock.guard;

import com.bravavia.universalblock.api.GuardMaterial;
import com.bravavia.universalblock.api.GuardProfile;

import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1829;
import net.minecraft.class_1835;

public final class GuardProfileResolver {
    private GuardProfileResolver() {
    }

    public static Optional<GuardProfile> resolve(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return Optional.empty();
        }

        if (stack.method_7909() instanceof class_1819) {
            return Optional.empty();
        }

        Optional<DirectGuardConfig> direct = GuardStackState.directGuardConfig(stack);
        if (direct.isPresent()) {
            if (!direct.get().enabled()) {
                return Optional.empty();
            }
            boolean swordRightClick = stack.method_7909() instanceof class_1829;
            // Both stack-assigned profiles pass false as the third argument, while the built-in
            // sword and trident profiles pass true. The fourth argument is true only for
            // class_1829 items.
            return Optional.of(new GuardProfile(direct.get().asMaterial(), 1.0D, false, swordRightClick));
        }

        boolean materialPageItem = GuardItemCategory.usesMaterialPage(stack);
        // Items outside GuardItemCategory's list stop here even if they carry a custom material,
        // because the custom lookup comes after this test.
        if (!materialPageItem) {
            return Optional.empty();
        }

        Optional<GuardMaterial> assigned = GuardStackState.customMaterial(stack);
        if (assigned.isPresent()) {
            boolean swordRightClick = stack.method_7909() instanceof class_1829;
            return Optional.of(new GuardProfile(assigned.get(), 1.0D, false, swordRightClick));
        }

        if (stack.method_7909() instanceof class_1829 sword) {
            // BuiltinGuardMaterials.fromTier returns an Optional, so a sword whose tier it does
            // not know resolves to empty.
            return BuiltinGuardMaterials.fromTier(sword.method_8022())
                    .map(material -> new GuardProfile(material, 1.0D, true, true));
        }
        if (stack.method_7909() instanceof class_1835) {
            return Optional.of(new GuardProfile(BuiltinGuardMaterials.trident(), 1.0D, true, false));
        }

        return Optional.empty();
    }

    public static boolean canGuard(class_1799 stack) {
        return resolve(stack).isPresent();
    }
}
