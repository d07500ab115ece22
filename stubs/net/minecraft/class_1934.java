// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** GameMode. */
public enum class_1934 {
    field_9215,
    field_9220,
    field_9216,
    field_9219;

    public int method_8379() {
        return ordinal();
    }

    public static class_1934 method_8384(int id) {
        return id >= 0 && id < values().length ? values()[id] : field_9215;
    }

    /** setAbilities */
    public void method_8382(class_1656 abilities) {
        abilities.field_7478 = this == field_9220 || this == field_9219;
        abilities.field_7477 = this == field_9220;
        abilities.field_7480 = this == field_9220 || this == field_9219;
        abilities.field_7479 = this == field_9219 || (abilities.field_7479 && this == field_9220);
        abilities.field_7476 = this == field_9215 || this == field_9220;
    }
}
