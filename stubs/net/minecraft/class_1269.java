// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ActionResult. */
public enum class_1269 {
    field_5812,
    field_21466,
    field_5811;

    /** isAccepted: SUCCESS or CONSUME. */
    public boolean method_23665() {
        return this == field_5812 || this == field_21466;
    }
}
