// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** SoundEvents: the vanilla sounds the mod plays. */
public final class class_3417 {
    public static final class_3414 field_15150 = of("item.shield.block");
    public static final class_3414 field_15037 = of("block.grass.break");
    public static final class_3414 field_15075 = of("entity.item.break");
    public static final class_3414 field_26982 = of("item.shield.perfect_block");
    public static final class_3414 field_15015 = of("ui.button.click");
    public static final class_3414 field_15239 = of("item.shield.break");

    private class_3417() {
    }

    /**
     * Unlike Minecraft's SoundEvents, this stub registers nothing.
     */
    static class_3414 of(String path) {
        return class_3414.method_47908(new class_2960("minecraft", path));
    }
}
