/*
 * Client-only interface whose single method lets an implementing screen hand out a class_342
 * instance.
 */
package com.bravavia.universalblock.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_342;

@Environment(EnvType.CLIENT)
public interface GuardTextInputPriorityScreen {
    class_342 universalBlock$getFocusedTextInput();
}
