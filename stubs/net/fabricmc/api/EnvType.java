// Stand-in for Fabric Loader's API, written for this project.
package net.fabricmc.api;

public enum EnvType {
    /**
     * Fabric Loader also has SERVER.
     */
    CLIENT
}
