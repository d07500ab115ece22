/*
 * Mixin accessors on class_342 for an edit box that draws itself; every field is read-only here
 * except field_2103, which also has a setter, so the scroll offset is the one value callers can
 * write back.
 */
package com.bravavia.universalblock.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_342;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the edit box's private scroll, selection, frame, colour and border state, for
 * GuardEditBox, which draws itself.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_342.class)
public interface EditBoxAccessor {
    @Accessor("field_2103")
    int universalBlock$getDisplayPos();

    @Accessor("field_2103")
    void universalBlock$setDisplayPos(int value);

    @Accessor("field_2101")
    int universalBlock$getHighlightPos();

    @Accessor("field_2107")
    int universalBlock$getFrame();

    @Accessor("field_2094")
    boolean universalBlock$isEditable();

    @Accessor("field_2100")
    int universalBlock$getTextColor();

    @Accessor("field_2098")
    int universalBlock$getTextColorUneditable();

    @Accessor("field_2095")
    boolean universalBlock$isBordered();

    @Accessor("field_2108")
    int universalBlock$getMaxLength();
}
