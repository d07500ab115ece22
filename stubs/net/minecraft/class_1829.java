// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import com.google.common.collect.Multimap;

/** SwordItem. */
public class class_1829 extends class_1831 {
    private final float attackDamage;
    private final float attackSpeed;

    public class_1829(class_1832 material, int attackDamage, float attackSpeed, class_1792.class_1793 settings) {
        super(material, settings);
        this.attackDamage = attackDamage + material.method_8028();
        this.attackSpeed = attackSpeed;
    }

    @Override
    public Multimap<class_1320, class_1322> method_7844(class_1304 slot) {
        return attackModifiers(slot, attackDamage, attackSpeed);
    }
}
