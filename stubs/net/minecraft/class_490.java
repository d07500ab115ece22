// Stand-in for Minecraft 1.20.1's InventoryScreen (intermediary name), written for this project.
package net.minecraft;

/** The survival inventory, over the player's own screen handler. */
public class class_490 extends class_465<class_1723> {
    public class_490(class_1657 player) {
        super(player.field_7498, class_2561.method_43471("container.crafting"));
    }
}
