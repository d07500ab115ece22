// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import com.google.common.collect.Multimap;
import com.google.gson.JsonParser;
import java.util.Objects;
import java.util.function.Consumer;

/** ItemStack: an item, a count and an optional NBT tag ("Damage", "Enchantments", "Unbreakable", "display"). */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null);
    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return tag.contains(method_7909());
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7933(int amount) {
        method_7939(count + amount);
    }

    public void method_7934(int amount) {
        method_7933(-amount);
    }

    public boolean method_7985() {
        return !method_7960() && nbt != null && !nbt.method_33133();
    }

    public class_2487 method_7969() {
        return nbt;
    }

    public class_2487 method_7948() {
        if (nbt == null) {
            nbt = new class_2487();
        }
        return nbt;
    }

    /**
     * Only assigns the tag; the game's setNbt also re-clamps Damage and lets the item post-process
     * the new tag.
     */
    public void method_7980(class_2487 nbt) {
        this.nbt = nbt;
    }

    public class_2487 method_7911(String key) {
        class_2487 root = method_7948();
        if (!root.method_10573(key, 10)) {
            root.method_10566(key, new class_2487());
        }
        return root.method_10562(key);
    }

    public int method_7936() {
        return method_7909().method_7841();
    }

    public int method_7919() {
        return nbt == null ? 0 : nbt.method_10550("Damage");
    }

    public void method_7974(int damage) {
        method_7948().method_10569("Damage", Math.max(0, damage));
    }

    public boolean method_7963() {
        return !method_7960() && method_7909().method_7841() > 0 && (nbt == null || !nbt.method_10577("Unbreakable"));
    }

    /** Adds damage (each point may be skipped by Unbreaking); true when the stack is now broken. */
    public boolean method_7970(int amount, class_5819 random, class_3222 player) {
        // The player argument is ignored here, whereas the game fires its durability-changed
        // trigger for it; a zero or negative amount returns false with no change, whereas the game
        // applies it.
        if (!method_7963()) {
            return false;
        }
        int unbreaking = class_1890.method_8225(class_1893.field_9119, this);
        int applied = 0;
        for (int i = 0; i < amount; i++) {
            // Every item takes each point with chance 1/(level+1), so one in four at level 3. In
            // the game, armor takes each point with chance 0.6 + 0.4/(level+1), which is 0.7 at
            // level 3.
            if (unbreaking <= 0 || random.method_43057() >= unbreaking / (unbreaking + 1.0F)) {
                applied++;
            }
        }
        if (applied <= 0) {
            return false;
        }
        int damage = method_7919() + applied;
        method_7974(damage);
        return damage >= method_7936();
    }

    /** Damages the stack held by an entity; when it breaks, calls the callback and removes one item. */
    public <T extends class_1309> void method_7956(int amount, T entity, Consumer<T> breakCallback) {
        class_1937 world = entity.method_37908();
        if (world.field_9236 || entity instanceof class_1657 player && player.method_31549().field_7477) {
            return;
        }
        // Draws from the world's random rather than the entity's and, unlike the game, records no
        // broken-item statistic.
        if (method_7970(amount, world.field_9229, entity instanceof class_3222 player ? player : null)) {
            breakCallback.accept(entity);
            method_7934(1);
            method_7974(0);
        }
    }

    public class_1839 method_7976() {
        return method_7909().method_7853(this);
    }

    public int method_7935() {
        return method_7909().method_7881(this);
    }

    public void method_7930(class_1937 world, class_1309 user, int remainingUseTicks) {
        method_7909().method_7840(this, world, user, remainingUseTicks);
    }

    public class_1799 method_7910(class_1937 world, class_1309 user) {
        return method_7909().method_7861(this, world, user);
    }

    public Multimap<class_1320, class_1322> method_7926(class_1304 slot) {
        return method_7909().method_7844(slot);
    }

    public void method_7917(class_1937 world, class_1297 entity, int slot, boolean selected) {
        if (!method_7960()) {
            method_7909().method_7888(this, world, entity, slot, selected);
        }
    }

    public class_2499 method_7921() {
        return nbt == null ? new class_2499() : nbt.method_10554("Enchantments", 10);
    }

    public void method_7978(class_1887 enchantment, int level) {
        class_2487 root = method_7948();
        if (!root.method_10573("Enchantments", 9)) {
            root.method_10566("Enchantments", new class_2499());
        }
        root.method_10554("Enchantments", 10).add(class_1890.method_37426(class_7923.field_41176.method_10221(enchantment), level));
    }

    /** Stores the name as JSON text under display.Name. */
    public class_1799 method_7977(class_2561 name) {
        class_2487 display = method_7911("display");
        if (name != null) {
            display.method_10582("Name", name.toJson());
        } else {
            display.method_10551("Name");
        }
        return this;
    }

    /** getName: the custom name, else the item's translation key. */
    public class_2561 method_7964() {
        // Malformed name JSON throws here; the game catches it, removes display.Name and falls
        // back to the item's own name.
        if (method_7938()) {
            return class_5250.fromJson(JsonParser.parseString(nbt.method_10562("display").method_10558("Name")));
        }
        // Always builds an item key, so stone gives item.minecraft.stone here rather than the
        // game's block.minecraft.stone.
        class_2960 id = class_7923.field_41178.method_10221(method_7909());
        return class_2561.method_43471("item." + id.method_12836() + "." + id.method_12832());
    }

    /** getRarity: enchanted stacks are rare. */
    public class_1814 method_7932() {
        // Ignores the item's own rarity, which the game keeps for unenchanted stacks and raises
        // one step for enchanted ones.
        return method_7921().isEmpty() ? class_1814.field_8906 : class_1814.field_8903;
    }

    public boolean method_7938() {
        return nbt != null && nbt.method_10562("display").method_10573("Name", 8);
    }

    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        if (nbt != null) {
            copy.nbt = nbt.method_10553();
        }
        return copy;
    }

    public static boolean method_31577(class_1799 first, class_1799 second) {
        if (!first.method_31574(second.method_7909())) {
            return false;
        }
        return first.method_7960() && second.method_7960() || Objects.equals(first.nbt, second.nbt);
    }

    public static boolean method_7973(class_1799 first, class_1799 second) {
        return first.method_7960() && second.method_7960()
                || first.method_7947() == second.method_7947() && method_31577(first, second);
    }

    public class_2487 method_7953(class_2487 out) {
        class_2960 id = class_7923.field_41178.method_10221(method_7909());
        out.method_10582("id", id == null ? "minecraft:air" : id.toString());
        out.method_10567("Count", (byte) method_7947());
        if (nbt != null) {
            out.method_10566("tag", nbt.method_10553());
        }
        return out;
    }

    public static class_1799 method_7915(class_2487 in) {
        class_1792 air = class_1802.field_8162; // makes sure the items are registered
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(in.method_10558("id")));
        if (item == null || item == air) {
            return field_8037;
        }
        class_1799 stack = new class_1799(item, in.method_10571("Count"));
        if (in.method_10573("tag", 10)) {
            stack.nbt = in.method_10562("tag").method_10553();
        }
        return stack;
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
