// Stand-in for net.calnotix.compat.render.RenderStateSnapshot: captures the renderer's cull, depth and GUI-pass state and
// the shader color, and puts them back.
package net.calnotix.compat.render;

import com.mojang.blaze3d.systems.RenderSystem;

import net.calnotix.vulkan.VRenderSystem;

public final class RenderStateSnapshot {
    private final boolean cull = VRenderSystem.cull;
    private final boolean depthTest = VRenderSystem.depthTest;
    private final boolean depthMask = VRenderSystem.depthMask;
    private final boolean guiRenderPass = VRenderSystem.isGuiRenderPass();
    private final float[] shaderColor = RenderSystem.getShaderColor().clone();

    public void restore() {
        VRenderSystem.cull = this.cull;
        VRenderSystem.depthTest = this.depthTest;
        VRenderSystem.depthMask = this.depthMask;
        VRenderSystem.setGuiRenderPass(this.guiRenderPass);
        RenderSystem.setShaderColor(this.shaderColor[0], this.shaderColor[1], this.shaderColor[2], this.shaderColor[3]);
    }
}
