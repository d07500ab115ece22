// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** TridentEntity: a thrown trident that deals 8 and drops back after its hit. */
public class class_1685 extends class_1665 {
    private class_1799 tridentStack;
    private boolean dealtDamage;

    public class_1685(class_1937 world, class_1309 owner, class_1799 stack) {
        super(world, owner);
        this.tridentStack = stack.method_7972();
    }

    @Override
    protected boolean method_26958(class_1297 entity) {
        return !dealtDamage && super.method_26958(entity);
    }

    @Override
    protected void method_7454(class_3966 hit) {
        class_1297 target = hit.method_17782();
        class_1297 owner = method_24921();
        dealtDamage = true;
        target.method_5643(method_48923().trident(this, owner == null ? this : owner), 8.0F);
        method_18799(method_18798().method_18805(-0.01, -0.1, -0.01));
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10566("Trident", tridentStack.method_7953(new class_2487()));
        nbt.method_10556("DealtDamage", dealtDamage);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        tridentStack = class_1799.method_7915(nbt.method_10562("Trident"));
        dealtDamage = nbt.method_10577("DealtDamage");
    }
}
