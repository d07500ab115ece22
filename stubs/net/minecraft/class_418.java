// Stand-in for Minecraft 1.20.1's DeathScreen (intermediary name), written for this project.
package net.minecraft;

/** Shown when the local player dies: the title and the death message. */
public class class_418 extends class_437 {
    private final class_2561 message;

    /**
     * No respawn or title-screen buttons, unlike Minecraft.
     */
    public class_418(class_2561 message, boolean hardcore) {
        super(class_2561.method_43471(hardcore ? "deathScreen.title.hardcore" : "deathScreen.title"));
        this.message = message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0x60500000);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 30, 0xFFFFFF);
        if (message != null) {
            context.method_27534(field_22793, message, field_22789 / 2, 85, 0xFFFFFF);
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
