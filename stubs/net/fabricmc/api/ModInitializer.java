// Stand-in for Fabric Loader's API, written for this project.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
