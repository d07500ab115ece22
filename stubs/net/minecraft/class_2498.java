// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** BlockSoundGroup: volume, pitch and break sound (the part the mod reads). */
public class class_2498 {
    public static final class_2498 field_11537 = new class_2498(1.0F, 1.0F, "glass");
    public static final class_2498 field_11544 = new class_2498(1.0F, 1.0F, "stone");
    public static final class_2498 field_11547 = new class_2498(1.0F, 1.0F, "wood");
    public static final class_2498 field_11529 = new class_2498(1.0F, 1.0F, "gravel");
    public static final class_2498 field_11535 = new class_2498(1.0F, 1.0F, "grass");
    public static final class_2498 field_11534 = new class_2498(1.0F, 1.0F, "wet_grass");
    public static final class_2498 field_11538 = new class_2498(1.0F, 1.0F, "bamboo_sapling");
    public static final class_2498 field_17579 = new class_2498(1.0F, 1.0F, "sweet_berry_bush");
    public static final class_2498 field_17580 = new class_2498(1.0F, 1.0F, "crop");
    public static final class_2498 field_18852 = new class_2498(1.0F, 1.0F, "nether_wart");
    /**
     * Minecraft gives this group pitch 0.5 and the block.weeping_vines sounds; here it has pitch
     * 1.0 and a block.weeping_vines_low_pitch.break id.
     */
    public static final class_2498 field_23083 = new class_2498(1.0F, 1.0F, "weeping_vines_low_pitch");
    public static final class_2498 field_17581 = new class_2498(1.0F, 1.0F, "hard_crop");
    public static final class_2498 field_22152 = new class_2498(1.0F, 1.0F, "roots");
    public static final class_2498 field_22154 = new class_2498(1.0F, 1.0F, "nether_sprouts");
    public static final class_2498 field_22138 = new class_2498(1.0F, 1.0F, "fungus");
    public static final class_2498 field_22140 = new class_2498(1.0F, 1.0F, "weeping_vines");
    public static final class_2498 field_23082 = new class_2498(1.0F, 1.0F, "nether_stem");
    public static final class_2498 field_22147 = new class_2498(1.0F, 1.0F, "shroomlight");
    public static final class_2498 field_28692 = new class_2498(1.0F, 1.0F, "cave_vines");
    public static final class_2498 field_28693 = new class_2498(1.0F, 1.0F, "spore_blossom");
    public static final class_2498 field_28694 = new class_2498(1.0F, 1.0F, "azalea");
    public static final class_2498 field_28695 = new class_2498(1.0F, 1.0F, "flowering_azalea");
    public static final class_2498 field_28696 = new class_2498(1.0F, 1.0F, "moss_carpet");
    public static final class_2498 field_42772 = new class_2498(1.0F, 1.0F, "pink_petals");
    public static final class_2498 field_28697 = new class_2498(1.0F, 1.0F, "moss_block");
    public static final class_2498 field_28698 = new class_2498(1.0F, 1.0F, "big_dripleaf");
    public static final class_2498 field_28699 = new class_2498(1.0F, 1.0F, "small_dripleaf");
    public static final class_2498 field_28701 = new class_2498(1.0F, 1.0F, "hanging_roots");
    public static final class_2498 field_28702 = new class_2498(1.0F, 1.0F, "azalea_leaves");
    public static final class_2498 field_42767 = new class_2498(1.0F, 1.0F, "cherry_sapling");
    public static final class_2498 field_42768 = new class_2498(1.0F, 1.0F, "cherry_leaves");
    private final float volume;
    private final float pitch;
    private final class_3414 breakSound;

    public class_2498(float volume, float pitch, String name) {
        this.volume = volume;
        this.pitch = pitch;
        // Only the break sound is kept, named block.<name>.break; Minecraft's group also holds
        // step, place, hit and fall sounds.
        this.breakSound = class_3417.of("block." + name + ".break");
    }

    public float method_10597() {
        return volume;
    }

    public float method_10599() {
        return pitch;
    }

    public class_3414 method_10595() {
        return breakSound;
    }
}
