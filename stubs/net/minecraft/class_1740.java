// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ArmorMaterials: durability = the type's base durability times the material's multiplier. */
public enum class_1740 implements class_1741 {
    field_7897("leather", 5),
    field_7887("chainmail", 15),
    field_7892("iron", 15),
    field_7895("gold", 7),
    field_7889("diamond", 33),
    field_7890("turtle", 25),
    field_21977("netherite", 37);

    private final String name;
    private final int durabilityMultiplier;

    class_1740(String name, int durabilityMultiplier) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
    }

    @Override
    public int method_48402(class_1738.class_8051 type) {
        return type.baseDurability * durabilityMultiplier;
    }

    @Override
    public String method_7694() {
        return name;
    }
}
