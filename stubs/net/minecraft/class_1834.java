// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ToolMaterials: durability and attack damage bonus of each tier. */
public enum class_1834 implements class_1832 {
    field_8922(59, 0.0F), // wood
    field_8927(131, 1.0F), // stone
    field_8923(250, 2.0F), // iron
    field_8930(1561, 3.0F), // diamond
    field_8929(32, 0.0F), // gold
    field_22033(2031, 4.0F); // netherite

    private final int durability;
    private final float attackDamage;

    class_1834(int durability, float attackDamage) {
        this.durability = durability;
        this.attackDamage = attackDamage;
    }

    @Override
    public int method_8025() {
        return durability;
    }

    @Override
    public float method_8028() {
        return attackDamage;
    }
}
