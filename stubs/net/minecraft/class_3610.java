// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** FluidState: the fluid's tag and its height within the block (0 when empty). */
public class class_3610 {
    public static final class_3610 EMPTY = new class_3610(null, 0.0F);
    public static final class_3610 WATER = new class_3610(new class_3611("water"), 8.0F / 9.0F);
    public static final class_3610 LAVA = new class_3610(new class_3611("lava"), 8.0F / 9.0F);
    private final class_3611 fluid;
    private final float height;

    static {
        class_3486.field_15517.add(WATER.fluid);
        class_3486.field_15518.add(LAVA.fluid);
    }

    public class_3610(class_3611 fluid, float height) {
        this.fluid = fluid;
        this.height = height;
    }

    public boolean method_15767(class_6862<class_3611> tag) {
        return fluid != null && tag.contains(fluid);
    }

    public float method_15763(class_1922 world, class_2338 pos) {
        // Fixed; Minecraft returns 1 when the same fluid lies above.
        return height;
    }

    @Override
    public String toString() {
        return "FluidState{" + (fluid == null ? "empty" : fluid) + ", height=" + height + "}";
    }
}
