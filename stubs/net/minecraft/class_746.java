// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** ClientPlayerEntity: the local player, moved by the input and its game mode from the interaction manager. */
public class class_746 extends class_742 {
    private final class_310 client;
    /** Movement input of this tick, -1 to 1 (set by whatever drives the player). */
    public float movementSideways;
    public float movementForward;
    private int permissionLevel;

    public class_746(class_310 client, class_638 world, GameProfile profile) {
        super(world, profile);
        this.client = client;
    }

    @Override
    public boolean method_7325() {
        return client.field_1761 != null && client.field_1761.method_2920() == class_1934.field_9219;
    }

    @Override
    public boolean method_7337() {
        return client.field_1761 != null && client.field_1761.method_2920() == class_1934.field_9220;
    }

    /** The level the server last sent (an op-level status). */
    @Override
    public int method_5691() {
        return permissionLevel;
    }

    public void setPermissionLevel(int level) {
        permissionLevel = level;
    }

    @Override
    public void method_5773() {
        method_6007();
        super.method_5773();
    }

    /** tickMovement: using an item slows sideways and forward input to a fifth; the step is the movement speed. */
    public void method_6007() {
        float sideways = movementSideways;
        float forward = movementForward;
        if (method_6115()) {
            sideways *= 0.2F;
            forward *= 0.2F;
        }
        double yaw = Math.toRadians(method_36454());
        double speed = method_6029();
        method_18800((sideways * Math.cos(yaw) - forward * Math.sin(yaw)) * speed, method_18798().field_1351,
                (forward * Math.cos(yaw) + sideways * Math.sin(yaw)) * speed);
    }
}
