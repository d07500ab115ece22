// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** PlayerEntity: inventory-backed equipment, abilities, attack cooldown, shield handling, player NBT. */
public abstract class class_1657 extends class_1309 {
    private final GameProfile gameProfile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final class_1796 itemCooldownManager = new class_1796();
    public final class_1723 field_7498;
    public class_1703 field_7512;
    private class_1799 selectedItem = class_1799.field_8037;
    /** strideDistance and its value last tick (view bob) */
    public float field_7483;
    public float field_7505;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(world, 0.6F, 1.8F);
        this.gameProfile = profile;
        method_5826(profile.getId());
        setAttributeBase(class_5134.field_23719, 0.1);
        setAttributeBase(class_5134.field_23721, 1.0);
        this.field_7498 = new class_1723(inventory);
        this.field_7512 = field_7498;
    }

    /** initDataTracker: the player's entries follow the living entity's. */
    @Override
    protected void method_5693() {
        // This adds nothing here, whereas Minecraft tracks absorption, score, skin parts, main arm
        // and shoulder entities for players.
        super.method_5693();
    }

    public abstract boolean method_7325();

    public abstract boolean method_7337();

    @Override
    public class_3419 method_5634() {
        return class_3419.field_15248;
    }

    public GameProfile method_7334() {
        return gameProfile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public class_1796 method_7357() {
        return itemCooldownManager;
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.method_7391();
            case field_6171 -> inventory.field_7544.get(0);
            default -> inventory.field_7548.get(slot.method_5927());
        };
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        switch (slot) {
            case field_6173 -> inventory.field_7547.set(inventory.field_7545, stack);
            case field_6171 -> inventory.field_7544.set(0, stack);
            default -> inventory.field_7548.set(slot.method_5927(), stack);
        }
    }

    // --- attack cooldown ---

    /** getAttackCooldownProgressPerTick: ticks for a full swing. */
    public float method_7279() {
        return (float) (1.0 / method_26825(class_5134.field_23723) * 20.0);
    }

    public float method_7261(float baseTime) {
        return Math.max(0.0F, Math.min(1.0F, (field_6273 + baseTime) / method_7279()));
    }

    public void method_7350() {
        field_6273 = 0;
    }

    @Override
    public float method_6029() {
        return (float) method_26825(class_5134.field_23719);
    }

    /** canBeHitByProjectile: never for spectators. */
    @Override
    public boolean method_49108() {
        return !method_7325() && super.method_49108();
    }

    // --- damage ---

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source)) {
            return false;
        }
        if (abilities.field_7480 && !source.method_48789(class_8103.field_42242)) {
            return false;
        }
        if (method_29504()) {
            return false;
        }
        if (source.method_5514()) {
            class_1267 difficulty = method_37908().method_8407();
            if (difficulty == class_1267.field_5801) {
                amount = 0.0F;
            } else if (difficulty == class_1267.field_5805) {
                amount = Math.min(amount / 2.0F + 1.0F, amount);
            } else if (difficulty == class_1267.field_5807) {
                amount = amount * 3.0F / 2.0F;
            }
        }
        return amount == 0.0F ? false : super.method_5643(source, amount);
    }

    @Override
    protected void method_6074(class_1282 source, float amount) {
        if (method_5679(source)) {
            return;
        }
        // Minecraft's player version also applies armour, enchantments and absorption and adds
        // exhaustion and stats, but this stub only defers to the living entity.
        super.method_6074(source, amount);
    }

    /** damageShield: a shield in use loses 1 + amount durability for hits of 3 or more. */
    @Override
    protected void method_6056(float amount) {
        if (field_6277.method_7909() instanceof class_1819 && amount >= 3.0F) {
            class_1268 hand = method_6058();
            field_6277.method_7956(1 + (int) Math.floor(amount), this, player -> player.method_20236(hand));
            if (field_6277.method_7960()) {
                method_6122(hand, class_1799.field_8037);
                method_6021();
            }
        }
    }

    @Override
    protected void method_6090(class_1309 attacker) {
        super.method_6090(attacker);
        if (attacker.method_6047().method_7909() instanceof class_1743) {
            method_7284(true);
        }
    }

    /** disableShield: sometimes (always when sprinting) puts the used item on a 100-tick cooldown. */
    public void method_7284(boolean sprinting) {
        // Minecraft adds 0.05 per Efficiency level of the player's held item to this chance, but
        // this stub ignores enchantments.
        float chance = sprinting ? 1.0F : 0.25F;
        if (method_37908().field_9229.method_43057() < chance) {
            itemCooldownManager.method_7906(field_6277.method_7909(), 100);
            method_6021();
        }
    }

    // --- tick ---

    @Override
    public void method_5773() {
        super.method_5773();
        field_7505 = field_7483;
        class_243 v = method_18798();
        float speed = method_24828() ? (float) Math.min(0.1, Math.sqrt(v.field_1352 * v.field_1352 + v.field_1350 * v.field_1350)) : 0.0F;
        field_7483 += (speed - field_7483) * 0.4F;
        itemCooldownManager.method_7903();
        inventory.method_7381();
        class_1799 mainHand = method_6047();
        if (!class_1799.method_7973(selectedItem, mainHand)) {
            if (selectedItem.method_7909() != mainHand.method_7909()) {
                method_7350();
            }
            selectedItem = mainHand.method_7972();
        }
    }

    // --- nbt ---

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // This stub saves the inventory as a compound keyed by slot 0-40, whereas Minecraft writes
        // a list with a Slot byte per stack (armour 100-103, off hand -106).
        nbt.method_10566("Inventory", inventory.writeTo(new class_2487()));
        nbt.method_10569("SelectedItemSlot", inventory.field_7545);
        abilities.method_7849(nbt);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        inventory.readFrom(nbt.method_10562("Inventory"));
        inventory.field_7545 = nbt.method_10550("SelectedItemSlot");
        abilities.method_7853(nbt);
    }
}
