// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem: render state in plain fields (cull/depth/scissor
// go to the renderer stand-in, as the Vulkan renderer routes them); draws are ignored.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;

import org.joml.Matrix4f;

import net.calnotix.vulkan.Renderer;
import net.calnotix.vulkan.VRenderSystem;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};
    private static final ResourceLocation[] SHADER_TEXTURES = new ResourceLocation[12];
    private static final Matrix4f MODEL_VIEW = new Matrix4f();
    private static final Matrix4f PROJECTION = new Matrix4f();
    private static ShaderInstance shader;

    private RenderSystem() {
    }

    /**
     * Empty in this stub; Minecraft's version throws when called off the render thread.
     */
    public static void assertOnRenderThread() {
    }

    public static ShaderInstance getShader() {
        return shader;
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        // An out-of-range unit throws here, while Minecraft's ignores units outside its texture
        // array.
        SHADER_TEXTURES[unit] = texture;
    }

    public static Matrix4f getModelViewMatrix() {
        return MODEL_VIEW;
    }

    public static Matrix4f getProjectionMatrix() {
        return PROJECTION;
    }

    public static float[] getShaderColor() {
        return SHADER_COLOR;
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    public static void enableCull() {
        VRenderSystem.cull = true;
    }

    public static void disableCull() {
        VRenderSystem.cull = false;
    }

    public static void enableDepthTest() {
        VRenderSystem.depthTest = true;
    }

    public static void disableDepthTest() {
        VRenderSystem.depthTest = false;
    }

    public static void depthMask(boolean mask) {
        VRenderSystem.depthMask = mask;
    }

    public static void enableScissor(int x, int y, int width, int height) {
        Renderer.setScissor(x, y, width, height);
    }

    /**
     * The blend calls do nothing in this stub; Minecraft's set the GL blend state.
     */
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor sourceRgb, GlStateManager.DestFactor destRgb,
                                         GlStateManager.SourceFactor sourceAlpha, GlStateManager.DestFactor destAlpha) {
    }
}
