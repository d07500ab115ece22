// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.random.RandomGenerator;

/** LootTable: its pools, each generating on its own. */
public class class_52 {
    private final List<class_55> pools;

    private class_52(List<class_55> pools) {
        this.pools = List.copyOf(pools);
    }

    public static class_53 method_324() {
        return new class_53();
    }

    public List<class_55> pools() {
        return pools;
    }

    /**
     * Minecraft generates from a loot context and applies table functions; here only a random
     * source drives the pools.
     */
    public List<class_1799> generate(RandomGenerator random) {
        List<class_1799> out = new ArrayList<>();
        for (class_55 pool : pools) {
            pool.generate(random, out);
        }
        return out;
    }

    /** LootTable.Builder. */
    public static class class_53 {
        private final List<class_55> pools = new ArrayList<>();

        public class_53 method_336(class_55.class_56 pool) {
            pools.add(pool.method_355());
            return this;
        }

        public class_52 method_338() {
            return new class_52(pools);
        }
    }
}
