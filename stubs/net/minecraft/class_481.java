// Stand-in for Minecraft 1.20.1's CreativeInventoryScreen (intermediary name), written for this project.
package net.minecraft;

/** The creative inventory, shown on its survival-inventory tab (item tabs are not rebuilt). */
public class class_481 extends class_465<class_1723> {
    public class_481(class_746 player, class_7699 enabledFeatures, boolean operatorTabEnabled) {
        super(player.field_7498, class_2561.method_43473());
    }
}
