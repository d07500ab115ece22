// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** Entity: position, motion, rotation, size, data tracker, removal and NBT. */
public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private class_1937 world;
    private double x;
    private double y;
    private double z;
    private class_243 velocity = class_243.field_1353;
    private float yaw;
    private float pitch;
    private final float width;
    private final float height;
    /**
     * Starts true, where Minecraft's entities start with it false.
     */
    private boolean onGround = true;
    private boolean sneaking;
    private boolean invulnerable;
    private int fireTicks;
    private class_5529 removalReason;
    /** age in ticks */
    public int field_6012;
    /** horizontalSpeed: distance walked, and its value last tick (bob and limb swing read them). */
    public float field_5973;
    public float field_6039;
    protected final class_2945 field_6011;

    protected class_1297(class_1937 world, float width, float height) {
        this.world = world;
        this.width = width;
        this.height = height;
        this.field_6011 = new class_2945(this);
        method_5693();
    }

    protected abstract void method_5693();

    protected abstract void method_5749(class_2487 nbt);

    protected abstract void method_5652(class_2487 nbt);

    public class_2945 method_5841() {
        return field_6011;
    }

    public class_1937 method_37908() {
        return world;
    }

    public int method_5628() {
        return id;
    }

    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** requestTeleport */
    public void method_20620(double x, double y, double z) {
        method_5814(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }

    public float method_36454() {
        return yaw;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public float method_17681() {
        return width;
    }

    public float method_17682() {
        return height;
    }

    public class_238 method_5829() {
        double half = width / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + height, z + half);
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5858(class_1297 other) {
        return method_5649(other.x, other.y, other.z);
    }

    public boolean method_24828() {
        return onGround;
    }

    /** isInSneakingPose */
    public boolean method_18276() {
        return sneaking;
    }

    /**
     * Keeps the larger of the current ticks and seconds × 20; Minecraft first lowers the ticks of
     * living entities by their fire protection.
     */
    public void method_5639(int seconds) {
        fireTicks = Math.max(fireTicks, seconds * 20);
    }

    public int method_20802() {
        return fireTicks;
    }

    public void method_20803(int fireTicks) {
        this.fireTicks = fireTicks;
    }

    /**
     * Ignores fire immunity, which makes this false in Minecraft.
     */
    public boolean method_5809() {
        return fireTicks > 0;
    }

    /**
     * Lacks Minecraft's clause that makes fire-immune entities invulnerable to fire damage.
     */
    public boolean method_5679(class_1282 source) {
        return method_31481() || invulnerable && !source.method_48789(class_8103.field_42242) && !source.method_5530();
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public class_8109 method_48923() {
        return class_8109.SHARED;
    }

    public class_3419 method_5634() {
        return class_3419.field_15254;
    }

    public int method_5691() {
        return 0;
    }

    public boolean method_5687(int level) {
        return method_5691() >= level;
    }

    public boolean method_5805() {
        return !method_31481();
    }

    public boolean method_31481() {
        return removalReason != null;
    }

    public void method_5650(class_5529 reason) {
        method_31745(reason);
    }

    /** setRemoved */
    public void method_31745(class_5529 reason) {
        // Only records the first reason; Minecraft also dismounts the entity and notifies the
        // world's entity listener.
        if (removalReason == null) {
            removalReason = reason;
        }
    }

    public void method_31472() {
        method_5650(class_5529.field_26999);
    }

    /** kill */
    public void method_5768() {
        method_5650(class_5529.field_26998);
    }

    /** isAttackable */
    public boolean method_5732() {
        return true;
    }

    /** canHit: only living entities can be picked. */
    public boolean method_5863() {
        return false;
    }

    /** canBeHitByProjectile */
    public boolean method_49108() {
        return method_5805() && method_5863();
    }

    public void method_5773() {
        field_6012++;
        field_6039 = field_5973;
        // Fire burns down on both sides, with damage every 20 ticks on the server; Minecraft's
        // client puts the fire out instead.
        if (fireTicks > 0) {
            if (fireTicks % 20 == 0 && !world.field_9236) {
                method_5643(method_48923().create(class_8111.field_42347, null, null), 1.0F);
            }
            fireTicks--;
        }
    }

    public class_2487 method_5647(class_2487 nbt) {
        // Pos and Motion are X, Y, Z compounds, with separate Yaw and Pitch keys; Minecraft stores
        // lists of doubles and a Rotation list.
        nbt.method_10566("Pos", vec(x, y, z));
        nbt.method_10566("Motion", vec(velocity.field_1352, velocity.field_1351, velocity.field_1350));
        nbt.method_10549("Yaw", yaw);
        nbt.method_10549("Pitch", pitch);
        nbt.method_10569("Fire", fireTicks);
        nbt.method_10556("OnGround", onGround);
        nbt.method_10556("Invulnerable", invulnerable);
        // Minecraft writes the UUID as one int-array key named UUID instead.
        nbt.method_10544("UUIDMost", uuid.getMostSignificantBits());
        nbt.method_10544("UUIDLeast", uuid.getLeastSignificantBits());
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        class_2487 pos = nbt.method_10562("Pos");
        method_5814(pos.method_10574("X"), pos.method_10574("Y"), pos.method_10574("Z"));
        class_2487 motion = nbt.method_10562("Motion");
        method_18800(motion.method_10574("X"), motion.method_10574("Y"), motion.method_10574("Z"));
        yaw = (float) nbt.method_10574("Yaw");
        pitch = (float) nbt.method_10574("Pitch");
        fireTicks = nbt.method_10550("Fire");
        onGround = nbt.method_10577("OnGround");
        invulnerable = nbt.method_10577("Invulnerable");
        if (nbt.method_10545("UUIDMost")) {
            uuid = new UUID(nbt.method_10537("UUIDMost"), nbt.method_10537("UUIDLeast"));
        }
        method_5749(nbt);
    }

    /** The world's living, non-spectator entities of a type whose boxes meet the given box. */
    protected <T extends class_1297> java.util.List<T> entitiesIn(Class<T> type, class_238 box) {
        java.util.List<T> found = new java.util.ArrayList<>();
        for (class_1297 entity : world.entities()) {
            class_238 b = entity.method_5829();
            // Boxes that only touch count as meeting; Minecraft's box test needs strict overlap.
            if (type.isInstance(entity) && !entity.method_31481() && !(entity instanceof class_1657 p && p.method_7325())
                    && b.field_1323 <= box.field_1320 && b.field_1320 >= box.field_1323 && b.field_1322 <= box.field_1325
                    && b.field_1325 >= box.field_1322 && b.field_1321 <= box.field_1324 && b.field_1324 >= box.field_1321) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    private static class_2487 vec(double x, double y, double z) {
        class_2487 tag = new class_2487();
        tag.method_10549("X", x);
        tag.method_10549("Y", y);
        tag.method_10549("Z", z);
        return tag;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + ", " + x + ", " + y + ", " + z + "]";
    }

    /** Entity.RemovalReason */
    public enum class_5529 {
        field_26998,
        field_26999
    }
}
