// Stand-in for Minecraft 1.20.1's InGameHud (intermediary name), written for this project.
package net.minecraft;

/** The HUD: hotbar and crosshair, each with the attack cooldown indicator while it recharges. */
public class class_329 {
    private final class_310 field_2035;

    public class_329(class_310 client) {
        this.field_2035 = client;
    }

    /** render: nothing while the HUD is hidden or there is no player. */
    public void method_1753(class_332 context, float tickDelta) {
        if (field_2035.field_1690.field_1842 || field_2035.field_1724 == null) {
            return;
        }
        method_1759(tickDelta, context);
        method_1736(context);
    }

    /** renderHotbar: the nine hotbar stacks, and a cooldown bar that fills from the bottom. */
    private void method_1759(float tickDelta, class_332 context) {
        class_746 player = field_2035.field_1724;
        int left = context.method_51421() / 2 - 91;
        int top = context.method_51443() - 22;
        context.method_25294(left, top, left + 182, top + 22, 0x80000000);
        for (int i = 0; i < 9; i++) {
            context.method_51427(player.method_31548().method_5438(i), left + 3 + i * 20, top + 3);
        }
        // Drawn here whenever the attack recharges, together with the crosshair bar. The game
        // draws only the one its attack indicator option picks.
        float progress = player.method_7261(0.0F);
        if (progress < 1.0F) {
            int filled = (int) (progress * 19.0F);
            context.method_25294(left + 188, top + 2, left + 206, top + 20, 0xFF404040);
            context.method_25294(left + 188, top + 20 - filled, left + 206, top + 20, 0xFFFFFFFF);
        }
    }

    /** renderCrosshair: a cross in the middle, and a cooldown bar under it. */
    private void method_1736(class_332 context) {
        int x = context.method_51421() / 2;
        int y = context.method_51443() / 2;
        context.method_25294(x - 4, y, x + 5, y + 1, 0xFFFFFFFF);
        context.method_25294(x, y - 4, x + 1, y + 5, 0xFFFFFFFF);
        float progress = field_2035.field_1724.method_7261(0.0F);
        if (progress < 1.0F) {
            context.method_25294(x - 8, y + 10, x + 8, y + 12, 0xFF404040);
            context.method_25294(x - 8, y + 10, x - 8 + (int) (progress * 17.0F), y + 12, 0xFFFFFFFF);
        }
    }
}
