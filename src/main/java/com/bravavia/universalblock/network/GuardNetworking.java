/*
 * Holds the mod's channel ids and the server half of its packet traffic. Each receiver decodes its
 * packet on arrival and passes plain values to server.execute, where guard start and stop,
 * material edits, per-item bindings and the right-click setting are applied. Edits gated on
 * method_5687(2) are either refused by resending the sender's current data or ignored. Successful
 * material edits are rebroadcast to every online player. The sync writers emit fixed field orders
 * that the receiving side must read back identically, and joining players get both material lists.
 */
package com.bravavia.universalblock.network;

import com.bravavia.universalblock.UniversalBlock;
import com.bravavia.universalblock.api.GuardLegacyText;
import com.bravavia.universalblock.api.GuardMaterial;
import com.bravavia.universalblock.api.GuardPlayerState;
import com.bravavia.universalblock.config.GuardConfigManager;
import com.bravavia.universalblock.guard.DirectGuardConfig;
import com.bravavia.universalblock.guard.GuardProfileResolver;
import com.bravavia.universalblock.guard.GuardStackState;
import com.bravavia.universalblock.guard.GuardStateController;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class GuardNetworking {
	/**
	 * Channel ids in the mod's namespace; sender and receiver must use the same id for a packet to
	 * be matched.
	 */
	public static final class_2960 GUARD_STATE = UniversalBlock.id("guard_state");
	public static final class_2960 CUSTOM_BINDING = UniversalBlock.id("custom_binding");
	public static final class_2960 CUSTOM_BINDING_SYNC = UniversalBlock.id("custom_binding_sync");
	public static final class_2960 CUSTOM_MATERIAL_UPDATE = UniversalBlock.id("custom_material_update");
	public static final class_2960 CUSTOM_MATERIAL_SYNC = UniversalBlock.id("custom_material_sync");
	public static final class_2960 PRESET_UPDATE = UniversalBlock.id("preset_update");
	public static final class_2960 BUILTIN_MATERIAL_SYNC = UniversalBlock.id("builtin_material_sync");
	public static final class_2960 GUARD_SYNC = UniversalBlock.id("guard_sync");
	public static final class_2960 GUARD_IMPACT = UniversalBlock.id("guard_impact");
	public static final class_2960 RIGHT_CLICK_SETTING = UniversalBlock.id("right_click_setting");
	public static final class_2960 DIRECT_ITEM_CONFIG = UniversalBlock.id("direct_item_config");
	public static final class_2960 DIRECT_ITEM_CONFIG_SYNC = UniversalBlock.id("direct_item_config_sync");

	private GuardNetworking() {
	}

	/**
	 * Every receiver reads all its fields before calling server.execute, so the queued lambda
	 * captures decoded values and never touches the buffer later.
	 */
	public static void registerServerReceivers() {
		ServerPlayNetworking.registerGlobalReceiver(GUARD_STATE, (server, player, handler, buffer, responseSender) -> {
			boolean start = buffer.readBoolean();
			class_1268 hand = buffer.method_10818(class_1268.class);
			// Negative sequences from the client are clamped to 0.
			int inputSequence = Math.max(0, buffer.method_10816());
			server.execute(() -> {
				if (player instanceof GuardPlayerState state) {
					// Stored before any handling so that syncState below echoes this sequence
					// back, even when the input changed nothing.
					state.universalBlock$setLastGuardInputSequence(inputSequence);
				}

				if (start) {
					class_1799 stack = player.method_5998(hand);
					// True when method_6115 holds for this same hand and the stack from
					// method_6030 is both flagged active and guard-capable.
					boolean alreadyGuarding = player.method_6115()
							&& player.method_6058() == hand
							&& GuardStackState.isGuardActive(player.method_6030())
							&& GuardProfileResolver.canGuard(player.method_6030());
					// Starting needs method_6115 to be false, approval from canStartGuard and a
					// guard-capable stack in the requested hand; otherwise the packet only records
					// the sequence and triggers a sync.
					if (!alreadyGuarding
							&& !player.method_6115()
							&& GuardStateController.canStartGuard(player)
							&& GuardProfileResolver.canGuard(stack)) {
						// Recovery restarts, then the stack is flagged active before method_6019
						// is called for that hand.
						GuardStateController.beginNormalRecovery(player);
						GuardStackState.setGuardActive(stack, true);
						player.method_6019(hand);
					}
				} else {
					// markReleased runs on every stop packet, but clearing the flag and calling
					// method_6021 happen only when the in-use stack carries the guard flag.
					GuardStateController.markReleased(player);
					if (player.method_6115() && GuardStackState.isGuardActive(player.method_6030())) {
						GuardStateController.beginNormalRecovery(player);
						GuardStackState.setGuardActive(player.method_6030(), false);
						player.method_6021();
					}
				}
				// Sent after every GUARD_STATE packet, accepted or not, so the client always
				// receives the echoed sequence.
				syncState(player);
			});
		});

		// Layout: a clear flag and a target, then, unless clearing, a catalog id of up to 128
		// chars, a name and five doubles in toughness, firmness, perfect threshold, minimum
		// penetration, base cooldown order; a null binding means clear.
		ServerPlayNetworking.registerGlobalReceiver(CUSTOM_BINDING, (server, player, handler, buffer, responseSender) -> {
			boolean clear = buffer.readBoolean();
			GuardItemTarget target = GuardItemTarget.read(buffer);
			CustomBinding binding = clear ? null : new CustomBinding(
					buffer.method_10800(128),
					buffer.method_10800(GuardLegacyText.MAX_FORMATTED_NAME_LENGTH),
					buffer.readDouble(),
					buffer.readDouble(),
					buffer.readDouble(),
					buffer.readDouble(),
					buffer.readDouble()
			);
			server.execute(() -> applyCustomBinding(player, target, binding));
		});

		ServerPlayNetworking.registerGlobalReceiver(PRESET_UPDATE, (server, player, handler, buffer, responseSender) -> {
			String id = buffer.method_10800(64);
			double materialToughness = buffer.readDouble();
			double firmness = buffer.readDouble();
			double perfectThreshold = buffer.readDouble();
			double minPenetration = buffer.readDouble();
			double baseCooldownSeconds = buffer.readDouble();
			server.execute(() -> {
				// Senders failing method_5687(2) are answered with the current builtin list, and
				// nothing changes.
				if (!player.method_5687(2)) {
					syncBuiltinMaterials(player);
					return;
				}
				try {
					GuardConfigManager.updateBuiltinMaterial(
							id,
							materialToughness,
							firmness,
							perfectThreshold,
							minPenetration,
							baseCooldownSeconds
					);
					broadcastBuiltinMaterials(server);
				} catch (RuntimeException invalidData) {
					// Any RuntimeException from the update or the broadcast counts as invalid
					// data: it is logged and only the sender is resynced.
					UniversalBlock.LOGGER.warn("玩家 {} 提交了无效的预设材料修改：{}", player.method_7334().getName(), id);
					syncBuiltinMaterials(player);
				}
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(CUSTOM_MATERIAL_UPDATE, (server, player, handler, buffer, responseSender) -> {
			// Read as an unsigned byte, so values run 0 to 255; only UPSERT (0) carries a name and
			// five doubles, and every other action sends just the id and gets placeholder fields.
			int action = buffer.readUnsignedByte();
			String id = buffer.method_10800(128);
			CustomMaterialUpdate update = action == CustomMaterialUpdate.UPSERT
					? new CustomMaterialUpdate(
							action,
							id,
							buffer.method_10800(GuardLegacyText.MAX_FORMATTED_NAME_LENGTH),
							buffer.readDouble(),
							buffer.readDouble(),
							buffer.readDouble(),
							buffer.readDouble(),
							buffer.readDouble()
					)
					: new CustomMaterialUpdate(action, id, "", 0D, 0D, 1D, 0D, 0D);
			server.execute(() -> applyCustomMaterialUpdate(server, player, update));
		});

		ServerPlayNetworking.registerGlobalReceiver(DIRECT_ITEM_CONFIG, (server, player, handler, buffer, responseSender) -> {
			GuardItemTarget target = GuardItemTarget.read(buffer);
			DirectGuardConfig config;
			// Fields follow the order syncDirectItemConfig writes them: name, enabled flag, varint
			// maximum uses, then five doubles.
			try {
				config = new DirectGuardConfig(
						buffer.method_10800(GuardLegacyText.MAX_FORMATTED_NAME_LENGTH),
						buffer.readBoolean(),
						buffer.method_10816(),
						buffer.readDouble(),
						buffer.readDouble(),
						buffer.readDouble(),
						buffer.readDouble(),
						buffer.readDouble()
				);
			} catch (RuntimeException invalidData) {
				// A failed read or a rejected config drops the packet silently, without any
				// resync.
				return;
			}
			server.execute(() -> applyDirectItemConfig(player, target, config));
		});

		ServerPlayNetworking.registerGlobalReceiver(RIGHT_CLICK_SETTING, (server, player, handler, buffer, responseSender) -> {
			boolean enabled = buffer.readBoolean();
			// No permission check and no sync reply; the value is stored only on GuardPlayerState
			// players.
			server.execute(() -> {
				if (player instanceof GuardPlayerState state) {
					state.universalBlock$setRightClickBlocking(enabled);
				}
			});
		});

		// Joining players receive both material lists on the server thread; field_14140 is the
		// connection's player passed to both sync methods.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> server.execute(() -> {
			syncBuiltinMaterials(handler.field_14140);
			syncCustomMaterials(handler.field_14140);
		}));
	}

	private static void applyCustomMaterialUpdate(MinecraftServer server, class_3222 player, CustomMaterialUpdate update) {
		// Same gate as presets: a failing method_5687(2) resends the custom list to the sender and
		// changes nothing.
		if (!player.method_5687(2)) {
			syncCustomMaterials(player);
			return;
		}
		try {
			if (update.action() == CustomMaterialUpdate.UPSERT) {
				GuardConfigManager.putCustomMaterial(
						update.id(),
						update.name(),
						update.materialToughness(),
						update.firmness(),
						update.perfectThreshold(),
						update.minPenetration(),
						update.baseCooldownSeconds()
				);
			} else if (update.action() == CustomMaterialUpdate.DELETE) {
				GuardConfigManager.deleteCustomMaterial(update.id());
			} else {
				// Unknown action codes throw here so they land in the same catch as bad data and
				// trigger a resync.
				throw new IllegalArgumentException("未知的自定义材料操作：" + update.action());
			}
			// Reached only when the change succeeded; every online player then gets the new custom
			// list.
			broadcastCustomMaterials(server);
		} catch (RuntimeException invalidData) {
			UniversalBlock.LOGGER.warn("玩家 {} 提交了无效的自定义材料操作：{}", player.method_7334().getName(), update.id());
			syncCustomMaterials(player);
		}
	}

	public static void syncCustomMaterials(class_3222 player) {
		// Clients without this channel registered are skipped rather than sent the packet.
		if (!ServerPlayNetworking.canSend(player, CUSTOM_MATERIAL_SYNC)) {
			return;
		}
		class_2540 buffer = PacketByteBufs.create();
		List<GuardMaterial> materials = GuardConfigManager.customMaterials();
		// Layout: a varint count, then for each material the id's method_12832 string (up to 128
		// chars), the display name and five doubles; CUSTOM_MATERIAL_UPDATE uses the same limit
		// and double order.
		buffer.method_10804(materials.size());
		for (GuardMaterial material : materials) {
			buffer.method_10788(material.id().method_12832(), 128);
			buffer.method_10788(material.displayName(), GuardLegacyText.MAX_FORMATTED_NAME_LENGTH);
			buffer.writeDouble(material.materialToughness());
			buffer.writeDouble(material.firmness());
			buffer.writeDouble(material.perfectThreshold());
			buffer.writeDouble(material.minPenetration());
			buffer.writeDouble(material.baseCooldownSeconds());
		}
		ServerPlayNetworking.send(player, CUSTOM_MATERIAL_SYNC, buffer);
	}

	private static void broadcastCustomMaterials(MinecraftServer server) {
		for (class_3222 onlinePlayer : server.method_3760().method_14571()) {
			syncCustomMaterials(onlinePlayer);
		}
	}

	public static void syncBuiltinMaterials(class_3222 player) {
		if (!ServerPlayNetworking.canSend(player, BUILTIN_MATERIAL_SYNC)) {
			return;
		}
		class_2540 buffer = PacketByteBufs.create();
		List<GuardMaterial> materials = GuardConfigManager.builtinMaterials();
		// Builtin entries carry no name and cap the id at 64 chars, matching the PRESET_UPDATE
		// reader.
		buffer.method_10804(materials.size());
		for (GuardMaterial material : materials) {
			buffer.method_10788(material.id().method_12832(), 64);
			buffer.writeDouble(material.materialToughness());
			buffer.writeDouble(material.firmness());
			buffer.writeDouble(material.perfectThreshold());
			buffer.writeDouble(material.minPenetration());
			buffer.writeDouble(material.baseCooldownSeconds());
		}
		ServerPlayNetworking.send(player, BUILTIN_MATERIAL_SYNC, buffer);
	}

	private static void broadcastBuiltinMaterials(MinecraftServer server) {
		for (class_3222 onlinePlayer : server.method_3760().method_14571()) {
			syncBuiltinMaterials(onlinePlayer);
		}
	}

	public static void syncState(class_3222 player) {
		if (!(player instanceof GuardPlayerState state)) {
			return;
		}
		class_2540 buffer = PacketByteBufs.create();
		// Stamina and both load values are floored at 0; for example, a stamina of -2.5 is sent as
		// 0.0.
		buffer.writeDouble(Math.max(0.0D, state.universalBlock$getStamina()));
		buffer.writeDouble(Math.max(0.0D, state.universalBlock$getCooldownLoad()));
		buffer.writeDouble(Math.max(0.0D, state.universalBlock$getCooldownInitialLoad()));
		buffer.writeDouble(GuardStateController.cooldownSeconds(player));
		buffer.writeDouble(GuardStateController.guardRecoveryProgress(player));
		buffer.writeDouble(GuardStateController.guardRecoverySpeed(player));
		buffer.writeBoolean(state.universalBlock$isReleaseRequired());
		// The active-guard flag uses the same test as the start handler, minus the hand match.
		buffer.writeBoolean(player.method_6115()
				&& GuardStackState.isGuardActive(player.method_6030())
				&& GuardProfileResolver.canGuard(player.method_6030()));
		// Sequences are floored at 0 before varint encoding.
		buffer.method_10804(Math.max(0, state.universalBlock$getLastGuardInputSequence()));
		buffer.method_10804(Math.max(0, state.universalBlock$getGuardBreakSequence()));
		ServerPlayNetworking.send(player, GUARD_SYNC, buffer);
	}

	public static void sendGuardImpact(class_3222 player, class_1268 hand, double sourceDamage) {
		class_2540 buffer = PacketByteBufs.create();
		buffer.method_10817(hand);
		// Non-finite damage becomes 0 and negatives are floored, so NaN and -4.0 both send 0.0
		// while 7.5 stays 7.5.
		buffer.writeDouble(Double.isFinite(sourceDamage) ? Math.max(0.0D, sourceDamage) : 0.0D);
		ServerPlayNetworking.send(player, GUARD_IMPACT, buffer);
	}

	private static void applyDirectItemConfig(class_3222 player, GuardItemTarget target, DirectGuardConfig config) {
		if (!player.method_5687(2)) {
			return;
		}
		class_1799 stack = resolveTarget(player, target);
		// Empty stacks and class_1819 items are skipped without any reply to the client.
		if (stack.method_7960() || stack.method_7909() instanceof class_1819) {
			return;
		}

		GuardStackState.setDirectGuardConfig(stack, config);
		// The stack's custom name is replaced with the parsed display name from the config.
		stack.method_7977(GuardLegacyText.parse(config.displayName()));
		// method_7623 runs on field_7512 and also on field_7498 only when that is a different
		// menu, so one menu is never updated twice.
		player.field_7512.method_7623();
		if (player.field_7498 != player.field_7512) {
			player.field_7498.method_7623();
		}
		// The reply reads the config back from the stack rather than echoing the packet.
		syncDirectItemConfig(player, target, stack);
	}

	private static void syncDirectItemConfig(class_3222 player, GuardItemTarget target, class_1799 stack) {
		if (!ServerPlayNetworking.canSend(player, DIRECT_ITEM_CONFIG_SYNC)) {
			return;
		}
		class_2540 buffer = PacketByteBufs.create();
		target.write(buffer);
		Optional<DirectGuardConfig> config = GuardStackState.directGuardConfig(stack);
		buffer.writeBoolean(config.isPresent());
		if (config.isPresent()) {
			DirectGuardConfig value = config.get();
			buffer.method_10788(value.displayName(), GuardLegacyText.MAX_FORMATTED_NAME_LENGTH);
			buffer.writeBoolean(value.enabled());
			buffer.method_10804(value.maximumUses());
			buffer.writeDouble(value.blockedPercent());
			buffer.writeDouble(value.fixedBlockedDamage());
			buffer.writeDouble(value.minPenetration());
			buffer.writeDouble(value.guardIntervalSeconds());
			buffer.writeDouble(value.breakSplashDamage());
		}
		ServerPlayNetworking.send(player, DIRECT_ITEM_CONFIG_SYNC, buffer);
	}

	private static void applyCustomBinding(class_3222 player, GuardItemTarget target, CustomBinding binding) {
		if (!player.method_5687(2)) {
			return;
		}
		class_1799 stack = resolveTarget(player, target);
		if (stack.method_7960() || stack.method_7909() instanceof class_1819) {
			return;
		}

		// A null binding clears both the custom material and any direct config on the stack.
		if (binding == null) {
			GuardStackState.clearCustomMaterial(stack);
			GuardStackState.clearDirectGuardConfig(stack);
		} else {
			GuardMaterial material;
			try {
				// Bound materials all share the network_custom id; the client's catalog id is
				// passed separately to setCustomMaterial and read back through customMaterialId.
				material = new GuardMaterial(
						UniversalBlock.id("network_custom"),
						binding.name(),
						binding.materialToughness(),
						binding.firmness(),
						binding.perfectThreshold(),
						binding.minPenetration(),
						binding.baseCooldownSeconds(),
						true
				);
			} catch (RuntimeException invalidData) {
				// A material the constructor rejects ends the call silently, with no sync.
				return;
			}
			GuardStackState.setCustomMaterial(stack, material, binding.catalogId());
		}
		player.field_7512.method_7623();
		if (player.field_7498 != player.field_7512) {
			player.field_7498.method_7623();
		}
		syncCustomBinding(player, target, stack);
	}

	private static void syncCustomBinding(class_3222 player, GuardItemTarget target, class_1799 stack) {
		class_2540 buffer = PacketByteBufs.create();
		target.write(buffer);
		Optional<GuardMaterial> material = GuardStackState.customMaterial(stack);
		buffer.writeBoolean(material.isPresent());
		if (material.isPresent()) {
			GuardMaterial value = material.get();
			// Sends the stored catalog id, or an empty string when none is stored, under the same
			// 128-char limit the receiver uses.
			buffer.method_10788(GuardStackState.customMaterialId(stack).orElse(""), 128);
			buffer.method_10788(value.displayName(), GuardLegacyText.MAX_FORMATTED_NAME_LENGTH);
			buffer.writeDouble(value.materialToughness());
			buffer.writeDouble(value.firmness());
			buffer.writeDouble(value.perfectThreshold());
			buffer.writeDouble(value.minPenetration());
			buffer.writeDouble(value.baseCooldownSeconds());
		}
		ServerPlayNetworking.send(player, CUSTOM_BINDING_SYNC, buffer);
	}

	private static class_1799 resolveTarget(class_3222 player, GuardItemTarget target) {
		// Slot indices are checked against the container size; for example, slot 9 in a menu whose
		// field_7761 has 9 entries is out of range (valid 0 to 8) and yields field_8037 instead of
		// throwing.
		return switch (target.type()) {
			case MAIN_HAND -> player.method_6047();
			case OFF_HAND -> player.method_6079();
			case INVENTORY_SLOT -> {
				int slot = target.slotIndex();
				yield slot >= 0 && slot < player.method_31548().method_5439()
						? player.method_31548().method_5438(slot)
						: class_1799.field_8037;
			}
			case MENU_SLOT -> {
				int slot = target.slotIndex();
				yield slot >= 0 && slot < player.field_7512.field_7761.size()
						? player.field_7512.method_7611(slot).method_7677()
						: class_1799.field_8037;
			}
		};
	}

	/**
	 * Decoded CUSTOM_BINDING payload, carried from the network callback to the server thread.
	 */
	private record CustomBinding(
			String catalogId,
			String name,
			double materialToughness,
			double firmness,
			double perfectThreshold,
			double minPenetration,
			double baseCooldownSeconds
	) {
	}

	/**
	 * Decoded CUSTOM_MATERIAL_UPDATE payload; non-UPSERT actions hold a placeholder name and
	 * values.
	 */
	private record CustomMaterialUpdate(
			int action,
			String id,
			String name,
			double materialToughness,
			double firmness,
			double perfectThreshold,
			double minPenetration,
			double baseCooldownSeconds
	) {
		/**
		 * Wire codes for action; any other byte value is rejected in applyCustomMaterialUpdate.
		 */
		private static final int UPSERT = 0;
		private static final int DELETE = 1;
	}
}
