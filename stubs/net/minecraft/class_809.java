// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.Map;

/** ModelTransformation: the display transforms of a model; a left hand without its own uses the right one's. */
public class class_809 {
    private final Map<class_811, class_804> transforms;

    public class_809(Map<class_811, class_804> transforms) {
        this.transforms = transforms;
    }

    /** getTransformation */
    public class_804 method_3503(class_811 mode) {
        class_811 own = transforms.containsKey(mode) ? mode
                : mode == class_811.field_4323 ? class_811.field_4320
                : mode == class_811.field_4321 ? class_811.field_4322 : mode;
        return transforms.getOrDefault(own, class_804.field_4284);
    }
}
