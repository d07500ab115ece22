// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ThrownItemEntity: a thrown entity that carries an item stack. */
public abstract class class_3857 extends class_1682 {
    private class_1799 item = class_1799.field_8037;

    protected class_3857(class_1937 world, class_1309 owner) {
        super(world, owner);
    }

    protected abstract class_1792 method_16942();

    public void method_16940(class_1799 stack) {
        // Keeps the whole stack in a plain field; Minecraft keeps a one-item copy in tracked data.
        item = stack.method_7972();
    }

    public class_1799 method_7495() {
        return item.method_7960() ? new class_1799(method_16942()) : item;
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        if (!item.method_7960()) {
            nbt.method_10566("Item", item.method_7953(new class_2487()));
        }
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        item = nbt.method_10545("Item") ? class_1799.method_7915(nbt.method_10562("Item")) : class_1799.field_8037;
    }
}
