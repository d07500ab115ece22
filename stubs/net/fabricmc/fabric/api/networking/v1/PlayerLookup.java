// Stand-in for Fabric API's PlayerLookup, written for this project.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
    private PlayerLookup() {
    }

    /** The players who see the entity: every other player in its server world. */
    public static Collection<class_3222> tracking(class_1297 entity) {
        Collection<class_3222> players = new ArrayList<>();
        // This gives an empty list off server worlds; Fabric API throws there.
        if (entity.method_37908() instanceof class_3218 world) {
            for (class_3222 player : world.method_18456()) {
                if (player != entity) {
                    players.add(player);
                }
            }
        }
        return players;
    }
}
