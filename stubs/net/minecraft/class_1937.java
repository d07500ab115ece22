// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** World: its entities, block states by position (air by default), and what was played in it. */
public abstract class class_1937 implements class_1922 {
    public final boolean field_9236;
    public final class_5819 field_9229;
    private final List<class_1297> entities = new ArrayList<>();
    private final Map<class_2338, class_2680> blockStates = new HashMap<>();
    private class_1267 difficulty = class_1267.field_5802;
    private long time;
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    public final List<SpawnedParticles> spawnedParticles = new ArrayList<>();
    public final List<WorldEvent> worldEvents = new ArrayList<>();

    public record PlayedSound(class_3414 sound, double x, double y, double z, class_3419 category, float volume, float pitch) {
    }

    public record SpawnedParticles(class_2394 particle, double x, double y, double z, int count) {
    }

    public record WorldEvent(int id, class_2338 pos, int data) {
    }

    protected class_1937(boolean isClient, long seed) {
        this.field_9236 = isClient;
        this.field_9229 = new class_5819(seed);
    }

    public net.minecraft.server.MinecraftServer method_8503() {
        return null;
    }

    /** getTime: ticks this world has run. */
    public long method_8510() {
        return time;
    }

    public class_1267 method_8407() {
        return difficulty;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        // Unset positions give air at any height; Minecraft gives void air outside the build
        // height.
        return blockStates.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    @Override
    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    public boolean method_8649(class_1297 entity) {
        if (entities.contains(entity)) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    public List<class_1297> entities() {
        return entities;
    }

    /** Ticks every entity present at the start of the tick, then drops the removed ones. */
    public void tick() {
        time++;
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (!entity.method_31481()) {
                entity.method_5773();
            }
        }
        entities.removeIf(class_1297::method_31481);
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
                             float volume, float pitch) {
        // Ignores the excluded player; Minecraft's server sends the sound to nearby players but
        // that one.
        playedSounds.add(new PlayedSound(sound, x, y, z, category, volume, pitch));
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                sound, category, volume, pitch);
    }

    /** addParticle: a single particle, recorded like the server's. */
    public void method_8406(class_2394 particle, double x, double y, double z, double velocityX, double velocityY,
                            double velocityZ) {
        // Drops the velocity and records one particle; Minecraft's base world draws nothing here,
        // only the client world does.
        spawnedParticles.add(new SpawnedParticles(particle, x, y, z, 1));
    }

    public void method_20290(int eventId, class_2338 pos, int data) {
        worldEvents.add(new WorldEvent(eventId, pos, data));
    }
}
