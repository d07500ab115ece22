/*
 * Adds the CreativeGuardState interface to class_1657 by storing three values in the entity's
 * method_5841 store, under keys from CreativeGuardSyncedData: a guarding flag, a hand and a start
 * time. The entries are registered with defaults when method_5693 finishes. Each getter and setter
 * then reads its entry through method_12789 or writes it through method_12778, so the entries must
 * be registered before any of these accessors run.
 */
package com.bravavia.universalblock.creativeguard.mixin.state;

import com.bravavia.universalblock.creativeguard.api.CreativeGuardState;
import com.bravavia.universalblock.creativeguard.core.state.CreativeGuardSyncedData;

import net.minecraft.class_1268;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class CreativeGuardPlayerStateMixin implements CreativeGuardState {

    /**
     * Defaults are not guarding, hand field_5808 and start time -1. The hand is stored as its enum
     * ordinal in a byte.
     */
    @Inject(method = "method_5693", at = @At("TAIL"), require = 0)
    private void universalBlock$defineCreativeGuardData(CallbackInfo ci) {
        class_1657 self = (class_1657) (Object) this;
        self.method_5841().method_12784(CreativeGuardSyncedData.guarding(), false);
        self.method_5841().method_12784(CreativeGuardSyncedData.hand(), (byte) class_1268.field_5808.ordinal());
        self.method_5841().method_12784(CreativeGuardSyncedData.startedAt(), -1L);
    }

    @Override
    public boolean universalBlock$isCreativeGuarding() {
        return ((class_1657) (Object) this).method_5841().method_12789(CreativeGuardSyncedData.guarding());
    }

    @Override
    public void universalBlock$setCreativeGuarding(boolean guarding) {
        ((class_1657) (Object) this).method_5841().method_12778(CreativeGuardSyncedData.guarding(), guarding);
    }

    @Override
    public class_1268 universalBlock$getCreativeGuardHand() {
        byte encoded = ((class_1657) (Object) this).method_5841().method_12789(CreativeGuardSyncedData.hand());
        // Decoding recognises only field_5810's ordinal, and every other byte, including an
        // unexpected one, falls back to field_5808.
        return encoded == (byte) class_1268.field_5810.ordinal() ? class_1268.field_5810 : class_1268.field_5808;
    }

    @Override
    public void universalBlock$setCreativeGuardHand(class_1268 hand) {
        // A null hand is stored as field_5808, which matches the default registered in
        // method_5693.
        class_1268 resolved = hand == null ? class_1268.field_5808 : hand;
        ((class_1657) (Object) this).method_5841().method_12778(CreativeGuardSyncedData.hand(), (byte) resolved.ordinal());
    }

    @Override
    public long universalBlock$getCreativeGuardStartedAt() {
        return ((class_1657) (Object) this).method_5841().method_12789(CreativeGuardSyncedData.startedAt());
    }

    @Override
    public void universalBlock$setCreativeGuardStartedAt(long gameTime) {
        ((class_1657) (Object) this).method_5841().method_12778(CreativeGuardSyncedData.startedAt(), gameTime);
    }
}
