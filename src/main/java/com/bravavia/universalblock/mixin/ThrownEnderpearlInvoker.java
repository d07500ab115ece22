/*
 * Lets other code call class_1684's method_7488 with a class_239 hit result through a
 * Mixin-generated invoker method.
 */
package com.bravavia.universalblock.mixin;

import net.minecraft.class_1684;
import net.minecraft.class_239;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1684.class)
public interface ThrownEnderpearlInvoker {
	@Invoker("method_7488")
	void universalBlock$invokeOnHit(class_239 hitResult);
}
