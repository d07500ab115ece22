// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** Items: the items the mod names, one of each kind its rules tell apart, each registered by id. */
public class class_1802 {
    public static final class_1792 field_8162 = register("air", new class_1792(settings()));
    public static final class_1792 field_8091 = register("wooden_sword", new class_1829(class_1834.field_8922, 3, -2.4F, settings()));
    public static final class_1792 field_8528 = register("stone_sword", new class_1829(class_1834.field_8927, 3, -2.4F, settings()));
    public static final class_1792 field_8845 = register("golden_sword", new class_1829(class_1834.field_8929, 3, -2.4F, settings()));
    public static final class_1792 field_8371 = register("iron_sword", new class_1829(class_1834.field_8923, 3, -2.4F, settings()));
    public static final class_1792 field_8802 = register("diamond_sword", new class_1829(class_1834.field_8930, 3, -2.4F, settings()));
    public static final class_1792 field_22022 = register("netherite_sword", new class_1829(class_1834.field_22033, 3, -2.4F, settings()));
    public static final class_1792 field_8406 = register("wooden_axe", new class_1743(class_1834.field_8922, 6.0F, -3.2F, settings()));
    public static final class_1792 field_8062 = register("stone_axe", new class_1743(class_1834.field_8927, 7.0F, -3.2F, settings()));
    public static final class_1792 field_8825 = register("golden_axe", new class_1743(class_1834.field_8929, 6.0F, -3.0F, settings()));
    public static final class_1792 field_8475 = register("iron_axe", new class_1743(class_1834.field_8923, 6.0F, -3.1F, settings()));
    public static final class_1792 field_8556 = register("diamond_axe", new class_1743(class_1834.field_8930, 5.0F, -3.0F, settings()));
    public static final class_1792 field_22025 = register("netherite_axe", new class_1743(class_1834.field_22033, 5.0F, -3.0F, settings()));
    public static final class_1792 field_8255 = register("shield", new class_1819(settings().method_7895(336)));
    public static final class_1792 field_8547 = register("trident", new class_1835(settings().method_7895(250)));
    public static final class_1792 field_8868 = register("shears", new class_1820(settings().method_7895(238)));
    public static final class_1792 field_8378 = register("fishing_rod", new class_1787(settings().method_7895(64)));
    public static final class_1792 field_8884 = register("flint_and_steel", new class_1786(settings().method_7895(64)));
    /**
     * A plain armor item here; the game makes leather armor dyeable.
     */
    public static final class_1792 field_8577 = register("leather_chestplate", armor(class_1740.field_7897, class_1738.class_8051.field_41935));
    public static final class_1792 field_8873 = register("chainmail_chestplate", armor(class_1740.field_7887, class_1738.class_8051.field_41935));
    public static final class_1792 field_8743 = register("iron_helmet", armor(class_1740.field_7892, class_1738.class_8051.field_41934));
    public static final class_1792 field_8523 = register("iron_chestplate", armor(class_1740.field_7892, class_1738.class_8051.field_41935));
    public static final class_1792 field_8396 = register("iron_leggings", armor(class_1740.field_7892, class_1738.class_8051.field_41936));
    public static final class_1792 field_8660 = register("iron_boots", armor(class_1740.field_7892, class_1738.class_8051.field_41937));
    public static final class_1792 field_8678 = register("golden_chestplate", armor(class_1740.field_7895, class_1738.class_8051.field_41935));
    public static final class_1792 field_8058 = register("diamond_chestplate", armor(class_1740.field_7889, class_1738.class_8051.field_41935));
    public static final class_1792 field_8090 = register("turtle_helmet", armor(class_1740.field_7890, class_1738.class_8051.field_41934));
    public static final class_1792 field_22028 = register("netherite_chestplate", armor(class_1740.field_21977, class_1738.class_8051.field_41935));
    public static final class_1792 field_20391 = register("stone", new class_1747(class_2246.field_10340, settings()));
    public static final class_1792 field_8831 = register("dirt", new class_1747(class_2246.field_10566, settings()));
    public static final class_1792 field_8118 = register("oak_planks", new class_1747(class_2246.field_10161, settings()));
    public static final class_1792 field_8280 = register("glass", new class_1747(class_2246.field_10033, settings()));
    public static final class_1792 field_8281 = register("obsidian", new class_1747(class_2246.field_10540, settings()));
    public static final class_1792 field_22421 = register("crying_obsidian", new class_1747(class_2246.field_22423, settings()));
    public static final class_1792 field_8733 = register("emerald_block", new class_1747(class_2246.field_10234, settings()));
    public static final class_1792 field_8574 = register("potion", new class_1812(settings()));
    public static final class_1792 field_8436 = register("splash_potion", new class_1828(settings()));
    public static final class_1792 field_8150 = register("lingering_potion", new class_1803(settings()));
    /**
     * A plain item here; the game's glass bottle fills with water when used.
     */
    public static final class_1792 field_8469 = register("glass_bottle", new class_1792(settings()));
    /**
     * No rarity or recipe remainder here; in the game, dragon's breath is uncommon and leaves a
     * glass bottle after crafting.
     */
    public static final class_1792 field_8613 = register("dragon_breath", new class_1792(settings()));
    /**
     * A plain item with default settings; the game's ender pearl is thrown when used and stacks
     * only to 16.
     */
    public static final class_1792 field_8634 = register("ender_pearl", new class_1792(settings()));
    public static final class_1792 field_8449 = register("ender_eye", new class_1792(settings()));
    public static final class_1792 field_8529 = register("book", new class_1792(settings()));
    public static final class_1792 field_8598 = register("enchanted_book", new class_1772(settings()));
    public static final class_1792 field_8687 = register("emerald", new class_1792(settings()));
    /**
     * Only food values are set; the game's golden apple is rare, always edible and gives
     * regeneration and absorption.
     */
    public static final class_1792 field_8463 = register("golden_apple", food(4, 1.2F));
    /**
     * Same settings as the golden apple here; the game makes this one epic with stronger effects.
     */
    public static final class_1792 field_8367 = register("enchanted_golden_apple", food(4, 1.2F));
    // Plant matter. In the game several of these place a crop (block items); here they are plain items.
    public static final class_1792 field_8861 = register("wheat", new class_1792(settings()));
    public static final class_1792 field_8317 = register("wheat_seeds", new class_1792(settings()));
    public static final class_1792 field_8309 = register("beetroot_seeds", new class_1792(settings()));
    public static final class_1792 field_8706 = register("melon_seeds", new class_1792(settings()));
    public static final class_1792 field_8188 = register("pumpkin_seeds", new class_1792(settings()));
    public static final class_1792 field_8186 = register("beetroot", food(1, 0.6F));
    public static final class_1792 field_8179 = register("carrot", food(3, 0.6F));
    public static final class_1792 field_8567 = register("potato", food(1, 0.3F));
    public static final class_1792 field_16998 = register("sweet_berries", food(2, 0.1F));
    public static final class_1792 field_28659 = register("glow_berries", food(2, 0.1F));
    public static final class_1792 field_8551 = register("dried_kelp", food(1, 0.3F));
    public static final class_1792 field_8116 = register("cocoa_beans", new class_1792(settings()));
    public static final class_1792 field_8790 = register("nether_wart", new class_1792(settings()));
    public static final class_1792 field_17532 = register("kelp", new class_1792(settings()));
    public static final class_1792 field_17531 = register("sugar_cane", new class_1792(settings()));
    public static final class_1792 field_8648 = register("bamboo", new class_1792(settings()));
    public static final class_1792 field_8600 = register("stick", new class_1792(settings()));

    static {
        // The tag's contents are set in code here, whereas the game loads tag contents from data
        // packs.
        class_3489.field_44591.add(field_8317, field_8309, field_8179, field_8567);
    }

    private static class_1792.class_1793 settings() {
        return new class_1792.class_1793();
    }

    private static class_1792 armor(class_1741 material, class_1738.class_8051 type) {
        return new class_1738(material, type, settings());
    }

    private static class_1792 food(int hunger, float saturation) {
        return new class_1792(settings().method_19265(new class_4174(hunger, saturation)));
    }

    private static class_1792 register(String id, class_1792 item) {
        // Unlike the game's item registration, block items are not added to the block-to-item map
        // here.
        return class_2378.method_10230(class_7923.field_41178, new class_2960(id), item);
    }
}
