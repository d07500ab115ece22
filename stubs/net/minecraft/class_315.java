// Stand-in for Minecraft 1.20.1's GameOptions (intermediary name), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

/** The client's options: key bindings (vanilla ones, then those mods registered) and a few settings. */
public class class_315 {
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0, "key.categories.gameplay");
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, 1, "key.categories.gameplay");
    public final class_304 field_1822 = new class_304("key.inventory", class_3675.class_307.field_1668, 69, "key.categories.inventory");
    public final class_304[] field_1839;
    public boolean field_1842;
    private final class_7172<Boolean> operatorItemsTab = new class_7172<>(false);
    private class_5498 perspective = class_5498.field_26664;

    public class_315() {
        // Attack, use and inventory are the only vanilla bindings here. The game has its full set.
        List<class_304> keys = new ArrayList<>(List.of(field_1886, field_1904, field_1822));
        keys.addAll(KeyBindingHelper.registered());
        field_1839 = keys.toArray(new class_304[0]);
    }

    public class_7172<Boolean> method_47395() {
        return operatorItemsTab;
    }

    /** getPerspective */
    public class_5498 method_31044() {
        return perspective;
    }

    /** setPerspective (the F5 key's job) */
    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }
}
