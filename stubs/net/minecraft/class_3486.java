// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** FluidTags. */
public final class class_3486 {
    public static final class_6862<class_3611> field_15517 = of("water");
    public static final class_6862<class_3611> field_15518 = of("lava");

    private class_3486() {
    }

    private static class_6862<class_3611> of(String path) {
        return class_6862.of("minecraft:" + path);
    }
}
