// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.List;

/** ClientWorld: the client's copy of the overworld; sounds played here are recorded like the server's. */
public class class_638 extends class_1937 {
    public class_638(long seed) {
        super(true, seed);
    }

    /** getPlayers */
    public List<class_742> method_18456() {
        return entities().stream().filter(class_742.class::isInstance).map(class_742.class::cast).toList();
    }

    /** playSound at a position, heard only by this client. */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        playedSounds.add(new PlayedSound(sound, x, y, z, category, volume, pitch));
    }
}
