// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** Blocks: the ones the mod names, plus one of each kind its rules tell apart. */
public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air", 0.0F, class_2498.field_11544);
    public static final class_2248 field_10340 = new class_2248("stone", 1.5F, class_2498.field_11544, class_3481.field_33715);
    public static final class_2248 field_10566 = new class_2248("dirt", 0.5F, class_2498.field_11529,
            class_3481.field_29822, class_3481.field_33716);
    public static final class_2248 field_10161 = new class_2248("oak_planks", 2.0F, class_2498.field_11547, class_3481.field_33713);
    /**
     * Sounds like stone here; Minecraft's emerald block uses the metal sound group.
     */
    public static final class_2248 field_10234 = new class_2248("emerald_block", 5.0F, class_2498.field_11544, class_3481.field_33715);
    public static final class_2248 field_10033 = new class_4262("glass", 0.3F, class_2498.field_11537);
    /**
     * A plain block here; Minecraft's glass pane is a pane block.
     */
    public static final class_2248 field_10285 = new class_2248("glass_pane", 0.3F, class_2498.field_11537);
    public static final class_2248 field_10540 = new class_2248("obsidian", 50.0F, class_2498.field_11544, class_3481.field_33715);
    public static final class_2248 field_22423 = new class_2248("crying_obsidian", 50.0F, class_2498.field_11544, class_3481.field_33715);
    public static final class_2248 field_9987 = new class_2248("bedrock", -1.0F, class_2498.field_11544);
    /**
     * Minecraft gives it the deepslate sound group, not stone.
     */
    public static final class_2248 field_38420 = new class_2248("reinforced_deepslate", 55.0F, class_2498.field_11544);
    public static final class_2248 field_10369 = new class_2248("end_portal_frame", -1.0F, class_2498.field_11537);
    public static final class_2248 field_10382 = new class_2248("water", 100.0F, class_2498.field_11544, class_3610.WATER);
    public static final class_2248 field_10164 = new class_2248("lava", 100.0F, class_2498.field_11544, class_3610.LAVA);
    public static final class_2248 field_10503 = new class_2397("oak_leaves", 0.2F, class_2498.field_11535, class_3481.field_15503);
    public static final class_2248 field_10479 = new class_2261("grass", 0.0F, class_2498.field_11535);

    private class_2246() {
    }
}
