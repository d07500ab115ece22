// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ZombieEntity: the stand-in's mob that can hit (3 attack damage). */
public class class_1642 extends class_1308 {
    public class_1642(class_1937 world) {
        super(world, 0.6F, 1.95F);
        setAttributeBase(class_5134.field_23721, 3.0);
        setAttributeBase(class_5134.field_23719, 0.23);
    }
}
