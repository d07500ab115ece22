// Stand-in for Fabric API, written for this project.
package net.fabricmc.fabric.api.loot.v2;

/** Where a loot table came from; VANILLA tables are built in. */
public enum LootTableSource {
    VANILLA(true),
    /**
     * Fabric API also has MOD and REPLACED.
     */
    DATA_PACK(false);

    private final boolean builtin;

    LootTableSource(boolean builtin) {
        this.builtin = builtin;
    }

    public boolean isBuiltin() {
        return builtin;
    }
}
