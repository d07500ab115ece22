// Stand-in for Minecraft 1.20.1's Rarity (intermediary name), written for this project.
package net.minecraft;

/** Item rarity and the colour of its name. */
public enum class_1814 {
    /**
     * Only two of Minecraft's four rarities.
     */
    field_8906(class_124.field_1068),
    field_8903(class_124.field_1075);

    public final class_124 field_8908;

    class_1814(class_124 formatting) {
        this.field_8908 = formatting;
    }
}
