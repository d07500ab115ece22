// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ItemTags. Members are added by class_1802 when the items are created. */
public interface class_3489 {
    class_6862<class_1792> field_44591 = class_6862.of("villager_plantable_seeds");
}
