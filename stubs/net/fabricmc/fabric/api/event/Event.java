// Stand-in for Fabric API's Event, written for this project.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.function.Function;

/** An event that calls, through its invoker, every listener registered to it, in order. */
public abstract class Event<T> {
    protected T invoker;

    public final T invoker() {
        return invoker;
    }

    /**
     * Fabric API also offers phased registration; this stub has none.
     */
    public abstract void register(T listener);

    public static <T> Event<T> create(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new Event<T>() {
            @SuppressWarnings("unchecked")
            private T[] listeners = (T[]) Array.newInstance(type, 0);

            {
                invoker = invokerFactory.apply(listeners);
            }

            @Override
            public void register(T listener) {
                listeners = Arrays.copyOf(listeners, listeners.length + 1);
                listeners[listeners.length - 1] = listener;
                invoker = invokerFactory.apply(listeners);
            }
        };
    }
}
