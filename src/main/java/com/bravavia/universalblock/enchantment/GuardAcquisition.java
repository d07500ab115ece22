/*
 * Adds ways to obtain the custom enchanted books. A loot-table hook appends book pools to selected
 * built-in tables, and trade factories offer Fortitude books to class_3852.field_17065 villagers.
 * Each pool rolls once behind a random chance condition. Each trade takes a class_1893.field_9119
 * book of the same level plus a payment.
 */
package com.bravavia.universalblock.enchantment;

import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.minecraft.class_1772;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1889;
import net.minecraft.class_1893;
import net.minecraft.class_1914;
import net.minecraft.class_219;
import net.minecraft.class_2960;
import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_39;
import net.minecraft.class_44;
import net.minecraft.class_55;
import net.minecraft.class_5642;
import net.minecraft.class_77;
import net.minecraft.class_85;

/**
 * 通过内置战利品表与村民交易提供自定义附魔书。
 */
public final class GuardAcquisition {
    private GuardAcquisition() {
    }

    public static void register() {
        registerLoot();
        registerTrades();
    }

    private static void registerLoot() {
        LootTableEvents.MODIFY.register((resourceManager, lootManager, id, tableBuilder, source) -> {
            // Tables whose source is not built in are left untouched.
            if (!source.isBuiltin()) {
                return;
            }
            // In the Rock pools, weights 50/35/15 and 60/30/10 each total 100, so they read
            // directly as percentages for levels 1, 2 and 3 once the chance passes.
            if (class_39.field_683.equals(id)) {
                tableBuilder.method_336(rockPool(0.30F, 50, 35, 15));
            } else if (class_39.field_842.equals(id) || class_39.field_800.equals(id)) {
                tableBuilder.method_336(rockPool(0.15F, 60, 30, 10));
            } else if (class_39.field_274.equals(id)) {
                tableBuilder.method_336(singleBookPool(0.08F, rockBookEntry(4)));
            }

            // This check is independent of the chain above, so each matching table gets four more
            // pools, and each pool rolls on its own.
            if (isNetherStructureLoot(id)) {
                tableBuilder.method_336(singleBookPool(0.20F, rockBookEntry(2)));
                tableBuilder.method_336(singleBookPool(0.15F, rockBookEntry(3)));
                tableBuilder.method_336(singleBookPool(0.25F, fortitudeBookEntry(1)));
                tableBuilder.method_336(singleBookPool(0.35F, fortitudeBookEntry(2)));
            }
        });
    }

    private static boolean isNetherStructureLoot(class_2960 id) {
        return class_39.field_615.equals(id)
                || class_39.field_24046.equals(id)
                || class_39.field_24047.equals(id)
                || class_39.field_24048.equals(id)
                || class_39.field_24049.equals(id);
    }

    /**
     * A pool with one roll of one entry, kept only when the random chance condition passes; for
     * example, 0.08 gives an 8% chance.
     */
    private static class_55.class_56 singleBookPool(float chance, class_85.class_86<?> entry) {
        return class_55.method_347()
                .method_352(class_44.method_32448(1.0F))
                .method_356(class_219.method_932(chance))
                .method_351(entry);
    }

    /**
     * One roll gated by chance, then one of levels 1 to 3 is picked by weight.
     */
    private static class_55.class_56 rockPool(float chance, int levelOneWeight, int levelTwoWeight, int levelThreeWeight) {
        return class_55.method_347()
                .method_352(class_44.method_32448(1.0F))
                .method_356(class_219.method_932(chance))
                .method_351(rockBookEntry(1).method_437(levelOneWeight))
                .method_351(rockBookEntry(2).method_437(levelTwoWeight))
                .method_351(rockBookEntry(3).method_437(levelThreeWeight));
    }

    /**
     * A class_1802.field_8598 item given a constant ROCK level through a class_5642.class_6158
     * builder.
     */
    private static class_85.class_86<?> rockBookEntry(int level) {
        return class_77.method_411(class_1802.field_8598)
                .method_438(new class_5642.class_6158().method_35539(GuardEnchantments.ROCK, class_44.method_32448(level)));
    }

    private static class_85.class_86<?> fortitudeBookEntry(int level) {
        return class_77.method_411(class_1802.field_8598)
                .method_438(new class_5642.class_6158().method_35539(GuardEnchantments.FORTITUDE, class_44.method_32448(level)));
    }

    private static void registerTrades() {
        // Villager levels 3, 4 and 5 get Fortitude levels 1, 2 and 3. The chance falls from 0.50
        // to 0.25 and the uses from 4 to 2, while the experience rises from 10 to 30.
        TradeOfferHelper.registerVillagerOffers(class_3852.field_17065, 3, factories -> factories
                .add(fortitudeTrade(1, 0.50F, new class_1799(class_1802.field_8687, 6), 4, 10)));
        TradeOfferHelper.registerVillagerOffers(class_3852.field_17065, 4, factories -> factories
                .add(fortitudeTrade(2, 0.35F, new class_1799(class_1802.field_8733), 3, 20)));
        TradeOfferHelper.registerVillagerOffers(class_3852.field_17065, 5, factories -> factories
                .add(fortitudeTrade(3, 0.25F, new class_1799(class_1802.field_8733, 2), 2, 30)));
    }

    private static class_3853.class_1652 fortitudeTrade(int level, float chance, class_1799 payment, int maximumUses, int experience) {
        return (trader, random) -> {
            // A random value at or above chance returns null, so no offer is made this time.
            if (random.method_43057() >= chance) {
                return null;
            }
            class_1799 unbreakingBook = class_1772.method_7808(new class_1889(class_1893.field_9119, level));
            class_1799 fortitudeBook = class_1772.method_7808(new class_1889(GuardEnchantments.FORTITUDE, level));
            // The captured payment is copied for each offer, so the offers do not share one stack.
            return new class_1914(unbreakingBook, payment.method_7972(), fortitudeBook, maximumUses, experience, 0.0F);
        };
    }
}
