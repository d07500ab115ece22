// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** TradeOffer: what the buyer gives (one or two stacks) and gets. */
public class class_1914 {
    private final class_1799 firstBuyItem;
    private final class_1799 secondBuyItem;
    private final class_1799 sellItem;

    /**
     * Drops uses, experience and multiplier; Minecraft's TradeOffer keeps them.
     */
    public class_1914(class_1799 firstBuyItem, class_1799 secondBuyItem, class_1799 sellItem, int maxUses, int merchantExperience, float priceMultiplier) {
        this.firstBuyItem = firstBuyItem;
        this.secondBuyItem = secondBuyItem;
        this.sellItem = sellItem;
    }

    public class_1799 method_8246() {
        return firstBuyItem;
    }

    public class_1799 method_8247() {
        return secondBuyItem;
    }

    public class_1799 method_8250() {
        return sellItem;
    }
}
