// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** EnderPearlEntity: on landing, teleports its owner there (a player takes 5 fall damage). */
public class class_1684 extends class_3857 {
    public class_1684(class_1937 world, class_1309 owner) {
        super(world, owner);
    }

    @Override
    protected class_1792 method_16942() {
        return class_1802.field_8634;
    }

    @Override
    protected void method_7454(class_3966 hit) {
        super.method_7454(hit);
        hit.method_17782().method_5643(method_48923().thrown(this, method_24921()), 0.0F);
    }

    @Override
    protected void method_7488(class_239 hit) {
        super.method_7488(hit);
        if (!method_37908().field_9236 && !method_31481()) {
            class_1297 owner = method_24921();
            if (owner instanceof class_3222 player) {
                if (player.method_37908() == method_37908() && !player.method_6113()) {
                    // The game may also spawn an endermite here and resets the player's fall
                    // distance; this stub does neither.
                    player.method_20620(method_23317(), method_23318(), method_23321());
                    player.method_5643(method_48923().fall(), 5.0F);
                }
            } else if (owner != null) {
                owner.method_20620(method_23317(), method_23318(), method_23321());
            }
            method_31472();
        }
    }
}
