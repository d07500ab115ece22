// Stand-in for Fabric API's ClientTickEvents, written for this project.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

/** Fired by the client's tick (class_310.method_1574) at its end. */
public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = Event.create(EndTick.class, listeners -> client -> {
        for (EndTick listener : listeners) {
            listener.onEndTick(client);
        }
    });

    private ClientTickEvents() {
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(class_310 client);
    }
}
