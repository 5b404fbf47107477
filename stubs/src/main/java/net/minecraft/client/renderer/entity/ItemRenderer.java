// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ItemRenderer: the foil-buffer helpers the mixin calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

/**
 * Each helper ignores every argument but the buffers and render type, so no glint layer is ever
 * added, unlike Minecraft, which adds one for foil.
 */
public class ItemRenderer {
    /** getCompassFoilBufferDirect */
    public static VertexConsumer m_115207_(MultiBufferSource buffers, RenderType renderType, PoseStack.Pose pose) {
        return buffers.m_6299_(renderType);
    }

    /** getCompassFoilBuffer */
    public static VertexConsumer m_115180_(MultiBufferSource buffers, RenderType renderType, PoseStack.Pose pose) {
        return buffers.m_6299_(renderType);
    }

    /** getFoilBufferDirect */
    public static VertexConsumer m_115222_(MultiBufferSource buffers, RenderType renderType, boolean noEntity, boolean withGlint) {
        return buffers.m_6299_(renderType);
    }

    /** getFoilBuffer */
    public static VertexConsumer m_115211_(MultiBufferSource buffers, RenderType renderType, boolean noEntity, boolean withGlint) {
        return buffers.m_6299_(renderType);
    }
}
