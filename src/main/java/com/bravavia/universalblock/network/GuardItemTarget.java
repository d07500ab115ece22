/*
 * Names the item stack a packet acts on, either a hand or an indexed inventory or menu slot, and
 * serializes it so that only slot kinds carry an index.
 */
package com.bravavia.universalblock.network;

import net.minecraft.class_1268;
import net.minecraft.class_2540;

public record GuardItemTarget(Type type, int slotIndex) {
	public enum Type {
		MAIN_HAND,
		OFF_HAND,
		INVENTORY_SLOT,
		MENU_SLOT
	}

	public GuardItemTarget {
		if (type == null) {
			throw new IllegalArgumentException("目标类型不能为空");
		}

		// Hands use -1, so only slot kinds reject negative indices.
		if ((type == Type.INVENTORY_SLOT || type == Type.MENU_SLOT) && slotIndex < 0) {
			throw new IllegalArgumentException("槽位不能为负数");
		}
	}

	public static GuardItemTarget hand(class_1268 hand) {
		// Any hand other than field_5810 maps to MAIN_HAND.
		return new GuardItemTarget(hand == class_1268.field_5810 ? Type.OFF_HAND : Type.MAIN_HAND, -1);
	}

	public static GuardItemTarget inventorySlot(int slotIndex) {
		return new GuardItemTarget(Type.INVENTORY_SLOT, slotIndex);
	}

	public static GuardItemTarget menuSlot(int slotIndex) {
		return new GuardItemTarget(Type.MENU_SLOT, slotIndex);
	}

	/**
	 * The enum goes first, then a varint only for slot kinds; read consumes fields in the same
	 * order.
	 */
	public void write(class_2540 buffer) {
		buffer.method_10817(type);
		if (type == Type.INVENTORY_SLOT || type == Type.MENU_SLOT) {
			buffer.method_10804(slotIndex);
		}
	}

	public static GuardItemTarget read(class_2540 buffer) {
		Type type = buffer.method_10818(Type.class);
		int slotIndex = type == Type.INVENTORY_SLOT || type == Type.MENU_SLOT ? buffer.method_10816() : -1;
		return new GuardItemTarget(type, slotIndex);
	}
}
