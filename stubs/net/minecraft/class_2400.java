// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** DefaultParticleType: a type that is its own effect. */
public class class_2400 extends class_2396<class_2400> implements class_2394 {
    public class_2400(String name) {
        super(name);
    }
}
