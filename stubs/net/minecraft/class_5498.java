// Stand-in for Minecraft 1.20.1's Perspective (intermediary name), written for this project.
package net.minecraft;

/** Where the camera is: in the player's eyes, or behind the player (who is then drawn). */
public enum class_5498 {
    field_26664(true),
    /**
     * Minecraft also has a third-person front view.
     */
    field_26665(false);

    private final boolean firstPerson;

    class_5498(boolean firstPerson) {
        this.firstPerson = firstPerson;
    }

    /** isFirstPerson */
    public boolean method_31034() {
        return firstPerson;
    }
}
