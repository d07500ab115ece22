// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** BlockTags: the blocks carrying each tag are listed in class_2246. */
public interface class_3481 {
    class_6862<class_2248> field_15503 = of("leaves");
    class_6862<class_2248> field_15462 = of("saplings");
    class_6862<class_2248> field_20339 = of("flowers");
    class_6862<class_2248> field_20341 = of("crops");
    class_6862<class_2248> field_29822 = of("dirt");
    class_6862<class_2248> field_33713 = of("mineable/axe");
    class_6862<class_2248> field_33715 = of("mineable/pickaxe");
    class_6862<class_2248> field_33716 = of("mineable/shovel");

    private static class_6862<class_2248> of(String path) {
        return class_6862.of("minecraft:" + path);
    }
}
