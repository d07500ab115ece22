/*
 * Lets other code call class_1686's method_7488 with a class_239 hit result through a
 * Mixin-generated invoker method.
 */
package com.bravavia.universalblock.mixin;

import net.minecraft.class_1686;
import net.minecraft.class_239;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1686.class)
public interface ThrownPotionInvoker {
	@Invoker("method_7488")
	void universalBlock$invokeOnHit(class_239 hitResult);
}
