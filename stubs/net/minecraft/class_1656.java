// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** PlayerAbilities. */
public class class_1656 {
    public boolean field_7480;
    public boolean field_7479;
    public boolean field_7478;
    public boolean field_7477;
    public boolean field_7476 = true;

    /**
     * Minecraft also saves flySpeed and walkSpeed in this tag, but this stub keeps only the five
     * flags.
     */
    public void method_7849(class_2487 nbt) {
        class_2487 tag = new class_2487();
        tag.method_10556("invulnerable", field_7480);
        tag.method_10556("flying", field_7479);
        tag.method_10556("mayfly", field_7478);
        tag.method_10556("instabuild", field_7477);
        tag.method_10556("mayBuild", field_7476);
        nbt.method_10566("abilities", tag);
    }

    public void method_7853(class_2487 nbt) {
        if (nbt.method_10573("abilities", 10)) {
            class_2487 tag = nbt.method_10562("abilities");
            field_7480 = tag.method_10577("invulnerable");
            field_7479 = tag.method_10577("flying");
            field_7478 = tag.method_10577("mayfly");
            field_7477 = tag.method_10577("instabuild");
            field_7476 = tag.method_10577("mayBuild");
        }
    }
}
