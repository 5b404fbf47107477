/*
 * Hooks GuiGraphics to flag the Vulkan render system as being in a GUI render pass while flush
 * runs, and to draw items with a white shader color. Flush uses a depth counter, so nested flush
 * calls save the previous flag only on the outermost entry and restore it only on the outermost
 * exit. renderItem saves the current shader color at its head, sets it to opaque white, and puts
 * the saved color back at return.
 */
package net.calnotix.mixin.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.calnotix.vulkan.VRenderSystem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiGraphics.class)
public class GuiGraphicsM {

    /**
     * Holds the color saved at renderItem's head; it is null whenever no restore is pending.
     */
    @Unique
    private float[] calnotix$previousItemShaderColor;

    @Unique
    private boolean calnotix$previousGuiRenderPass;

    /**
     * Counts nested flush calls. For example, a flush inside a flush goes 0→1 (saves the flag),
     * 1→2, 2→1, 1→0 (restores the flag).
     */
    @Unique
    private int calnotix$guiFlushDepth;

    @Inject(method = "flush", at = @At("HEAD"))
    private void calnotix$markGuiFlush(CallbackInfo ci) {
        // The post-increment compares the old value, so only the outermost entry saves the flag
        // and sets it to true.
        if (calnotix$guiFlushDepth++ == 0) {
            calnotix$previousGuiRenderPass = VRenderSystem.isGuiRenderPass();
            VRenderSystem.setGuiRenderPass(true);
        }
    }

    @Inject(method = "flush", at = @At("RETURN"))
    private void calnotix$restoreGuiFlush(CallbackInfo ci) {
        if (--calnotix$guiFlushDepth == 0) {
            VRenderSystem.setGuiRenderPass(calnotix$previousGuiRenderPass);
        }
    }

    @Inject(method = "renderItem(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/level/Level;Lnet/minecraft/world/item/ItemStack;IIII)V",
            at = @At("HEAD"))
    private void calnotix$forceWhiteItemShaderColor(@Nullable LivingEntity entity, @Nullable Level level, ItemStack itemStack,
                                                     int x, int y, int seed, int guiOffset, CallbackInfo ci) {
        float[] color = RenderSystem.getShaderColor();
        // The four components go into a new array, so the saved color stays independent of the
        // array getShaderColor returned.
        calnotix$previousItemShaderColor = new float[] {color[0], color[1], color[2], color[3]};
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Inject(method = "renderItem(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/level/Level;Lnet/minecraft/world/item/ItemStack;IIII)V",
            at = @At("RETURN"))
    private void calnotix$restoreItemShaderColor(@Nullable LivingEntity entity, @Nullable Level level, ItemStack itemStack,
                                                  int x, int y, int seed, int guiOffset, CallbackInfo ci) {
        // The restore runs only if the head hook saved a color. Clearing the field afterwards
        // stops a later return from reapplying a stale color.
        if (calnotix$previousItemShaderColor != null) {
            float[] color = calnotix$previousItemShaderColor;
            RenderSystem.setShaderColor(color[0], color[1], color[2], color[3]);
            calnotix$previousItemShaderColor = null;
        }
    }
}
