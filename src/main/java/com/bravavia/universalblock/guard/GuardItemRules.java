/*
 * Builds automatic guard profiles and supplies per-item blocked-fraction caps and use counts for
 * stacks without durability. Armor profiles start from a tool-tier material from
 * BuiltinGuardMaterials, scaled by a per-slot piece factor and rounded to six decimals. Other
 * items get one of the fixed materials below. Block items are sorted by the same priority in
 * blockMaterial and maximumBlockedFraction: the two named blocks, then glass, soft,
 * stone-or-harder, and ordinary. Every profile made here is built with 1.0, true, false as its
 * trailing arguments.
 */
package com.bravavia.universalblock.guard;

import com.bravavia.universalblock.UniversalBlock;
import com.bravavia.universalblock.api.GuardMaterial;
import com.bravavia.universalblock.api.GuardProfile;

import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.class_1282;
import net.minecraft.class_1738;
import net.minecraft.class_1740;
import net.minecraft.class_1741;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1832;
import net.minecraft.class_1834;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2504;
import net.minecraft.class_3481;
import net.minecraft.class_4262;
import net.minecraft.class_8103;

/**
 * Built-in guard rules for armor, food and block items.
 */
public final class GuardItemRules {
    /**
     * The fixed materials all share threshold 1024.0 and minimum penetration 0.0. They differ in
     * toughness, firmness and cooldown, with toughness ranging from 0.02 for GLASS_BLOCK up to
     * 2.20 for OBSIDIAN_BLOCK.
     */
    private static final GuardMaterial FOOD = material(
            "food", "食物", 0.05D, 0.05D, 1024.0D, 0.0D, 0.50D);
    private static final GuardMaterial SOFT_BLOCK = material(
            "soft_block", "松软方块", 0.10D, 0.10D, 1024.0D, 0.0D, 0.65D);
    private static final GuardMaterial ORDINARY_BLOCK = material(
            "ordinary_block", "普通方块", 0.25D, 0.20D, 1024.0D, 0.0D, 0.70D);
    private static final GuardMaterial STONE_BLOCK = material(
            "stone_block", "坚硬方块", 0.90D, 0.55D, 1024.0D, 0.0D, 0.90D);
    private static final GuardMaterial OBSIDIAN_BLOCK = material(
            "obsidian_block", "黑曜石", 2.20D, 1.20D, 1024.0D, 0.0D, 1.20D);
    private static final GuardMaterial GLASS_BLOCK = material(
            "glass_block", "玻璃", 0.02D, 0.02D, 1024.0D, 0.0D, 0.45D);

    private GuardItemRules() {
    }

    /**
     * The branches are tried in order class_1738, method_19263, class_1747, so an item matching
     * more than one takes the earliest; anything else yields empty.
     */
    public static Optional<GuardProfile> automaticProfile(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return Optional.empty();
        }
        if (stack.method_7909() instanceof class_1738 armor) {
            // An armor item whose material armorBaseMaterial does not list returns empty here, and
            // the food and block checks are not tried for it.
            return armorProfile(armor);
        }
        if (stack.method_7909().method_19263()) {
            return Optional.of(new GuardProfile(FOOD, 1.0D, true, false));
        }
        if (stack.method_7909() instanceof class_1747 blockItem) {
            return Optional.of(new GuardProfile(blockMaterial(blockItem.method_7711()), 1.0D, true, false));
        }
        return Optional.empty();
    }

    /**
     * Caps are checked in order: two specific items by method_31574, then food, then
     * class_1740.field_7890 armor, then block items. Armor of any other material and all remaining
     * stacks give empty.
     */
    public static OptionalDouble maximumBlockedFraction(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return OptionalDouble.empty();
        }
        if (stack.method_31574(class_1802.field_8367)) {
            return OptionalDouble.of(0.60D);
        }
        if (stack.method_31574(class_1802.field_8463)) {
            return OptionalDouble.of(0.35D);
        }
        if (stack.method_7909().method_19263()) {
            return OptionalDouble.of(0.25D);
        }
        if (stack.method_7909() instanceof class_1738 armor
                && armor.method_7686() == class_1740.field_7890) {
            return OptionalDouble.of(0.25D);
        }
        // Panes (0.08) are tested before full glass (0.12), then soft blocks (0.15) and
        // stone-or-harder blocks (0.38). Any other block item falls through to 0.25.
        if (stack.method_7909() instanceof class_1747 blockItem) {
            class_2248 block = blockItem.method_7711();
            if (block == class_2246.field_10540 || block == class_2246.field_22423) {
                return OptionalDouble.of(0.46D);
            }
            if (isGlassPane(block)) {
                return OptionalDouble.of(0.08D);
            }
            if (isGlassBlock(block)) {
                return OptionalDouble.of(0.12D);
            }
            if (isSoftBlock(block)) {
                return OptionalDouble.of(0.15D);
            }
            if (isStoneOrHarder(block)) {
                return OptionalDouble.of(0.38D);
            }
            return OptionalDouble.of(0.25D);
        }
        return OptionalDouble.empty();
    }

    /**
     * field_8367 is tested before the block branch, and that branch returns 1 for every block
     * other than the two named ones. So the final method_19263 test only decides items that are
     * not block items.
     */
    public static int requiredNonDurableGuardUses(class_1799 stack) {
        if (stack == null || stack.method_7960() || stack.method_7963()) {
            return 0;
        }
        if (stack.method_31574(class_1802.field_8367)) {
            return 2;
        }
        if (stack.method_7909() instanceof class_1747 blockItem) {
            class_2248 block = blockItem.method_7711();
            if (block == class_2246.field_10540) {
                return 5;
            }
            if (block == class_2246.field_22423) {
                return 4;
            }
            return 1;
        }
        return stack.method_7909().method_19263() ? 1 : 0;
    }

    /**
     * Any null or empty input defaults to a cost of 1.
     */
    public static int nonDurableUseCost(class_1799 stack, class_1282 source) {
        if (stack == null || stack.method_7960() || source == null) {
            return 1;
        }
        // Explosions cost three uses of the two heaviest blocks.
        if (!source.method_48789(class_8103.field_42249)
                || !(stack.method_7909() instanceof class_1747 blockItem)
                || blockItem.method_7711() != class_2246.field_10540 && blockItem.method_7711() != class_2246.field_22423) {
            return 1;
        }
        return 3;
    }

    /**
     * Every base value is scaled by the slot factor except two. Minimum penetration uses a factor
     * capped at 1.50, and cooldown grows by only 15% of the factor's excess. For field_41935
     * (2.10), toughness is multiplied by 2.10, penetration by 1.50 and cooldown by 1 + 1.10 × 0.15
     * = 1.165.
     */
    private static Optional<GuardProfile> armorProfile(class_1738 armor) {
        Optional<GuardMaterial> base = armorBaseMaterial(armor.method_7686());
        if (base.isEmpty()) {
            return Optional.empty();
        }
        // With no default branch, this switch expression must name every constant of
        // class_1738.class_8051.
        double pieceFactor = switch (armor.method_48398()) {
            case field_41935 -> 2.10D;
            case field_41936 -> 1.70D;
            case field_41934 -> 1.35D;
            case field_41937 -> 1.15D;
        };
        GuardMaterial source = base.get();
        // The generated id is builtin/armor/<method_7694>/<method_48400>, so any two armor items
        // that share material and slot get the same id.
        String materialName = armor.method_7686().method_7694();
        String typeName = armor.method_48398().method_48400();
        GuardMaterial generated = new GuardMaterial(
                UniversalBlock.id("builtin/armor/" + materialName + "/" + typeName),
                source.displayName() + armorTypeName(armor.method_48398()),
                GuardPrecision.round6(source.materialToughness() * pieceFactor),
                GuardPrecision.round6(source.firmness() * pieceFactor),
                GuardPrecision.round6(source.perfectThreshold() * pieceFactor),
                GuardPrecision.round6(source.minPenetration() * Math.min(1.50D, pieceFactor)),
                GuardPrecision.round6(source.baseCooldownSeconds() * (1.0D + (pieceFactor - 1.0D) * 0.15D)),
                false);
        return Optional.of(new GuardProfile(generated, 1.0D, true, false));
    }

    /**
     * Maps armor materials onto tool tiers, with class_1740.field_7892 and field_7890 sharing one
     * tier. An unlisted material returns empty, and fromTier returns an Optional that may also be
     * empty.
     */
    private static Optional<GuardMaterial> armorBaseMaterial(class_1741 material) {
        if (material == class_1740.field_21977) {
            return fromTier(class_1834.field_22033);
        }
        if (material == class_1740.field_7889) {
            return fromTier(class_1834.field_8930);
        }
        if (material == class_1740.field_7892 || material == class_1740.field_7890) {
            return fromTier(class_1834.field_8923);
        }
        if (material == class_1740.field_7895) {
            return fromTier(class_1834.field_8929);
        }
        if (material == class_1740.field_7887) {
            return fromTier(class_1834.field_8927);
        }
        if (material == class_1740.field_7897) {
            return fromTier(class_1834.field_8922);
        }
        return Optional.empty();
    }

    private static Optional<GuardMaterial> fromTier(class_1832 tier) {
        return BuiltinGuardMaterials.fromTier(tier);
    }

    /**
     * OBSIDIAN_BLOCK covers both field_10540 and field_22423. Glass blocks and panes both map to
     * GLASS_BLOCK.
     */
    private static GuardMaterial blockMaterial(class_2248 block) {
        if (block == class_2246.field_10540 || block == class_2246.field_22423) {
            return OBSIDIAN_BLOCK;
        }
        if (isGlassBlock(block) || isGlassPane(block)) {
            return GLASS_BLOCK;
        }
        if (isSoftBlock(block)) {
            return SOFT_BLOCK;
        }
        if (isStoneOrHarder(block)) {
            return STONE_BLOCK;
        }
        return ORDINARY_BLOCK;
    }

    private static boolean isGlassBlock(class_2248 block) {
        return block instanceof class_4262;
    }

    private static boolean isGlassPane(class_2248 block) {
        return block == class_2246.field_10285 || block instanceof class_2504;
    }

    /**
     * Both tag tests read the block's method_9564 state; carrying either tag is enough.
     */
    private static boolean isSoftBlock(class_2248 block) {
        return block.method_9564().method_26164(class_3481.field_29822)
                || block.method_9564().method_26164(class_3481.field_33716);
    }

    private static boolean isStoneOrHarder(class_2248 block) {
        // Blocks in this tag are never hard, whatever their hardness.
        if (block.method_9564().method_26164(class_3481.field_33713)) {
            return false;
        }
        // A block qualifies through the field_33715 tag or through method_36555 hardness. Because
        // the hardness comparison is >=, a block whose value equals field_10340's also counts.
        return block.method_9564().method_26164(class_3481.field_33715)
                || block.method_36555() >= class_2246.field_10340.method_36555();
    }

    private static String armorTypeName(class_1738.class_8051 type) {
        return switch (type) {
            case field_41934 -> "头盔";
            case field_41935 -> "胸甲";
            case field_41936 -> "护腿";
            case field_41937 -> "靴子";
        };
    }

    /**
     * Builds each fixed material under the builtin/special/ id prefix, always passing false as the
     * last constructor argument.
     */
    private static GuardMaterial material(
            String id,
            String name,
            double toughness,
            double firmness,
            double threshold,
            double minPenetration,
            double cooldown) {
        return new GuardMaterial(
                UniversalBlock.id("builtin/special/" + id),
                name,
                toughness,
                firmness,
                threshold,
                minPenetration,
                cooldown,
                false);
    }
}
