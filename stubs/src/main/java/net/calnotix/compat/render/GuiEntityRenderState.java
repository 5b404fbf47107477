// Stand-in for net.calnotix.compat.render.GuiEntityRenderState: whether a HUD entity preview is drawing, in a plain field.
package net.calnotix.compat.render;

import net.calnotix.vulkan.VRenderSystem;

public final class GuiEntityRenderState {
    private static boolean hudEntityPreview;

    private GuiEntityRenderState() {
    }

    public static void beginHudEntityPreview() {
        hudEntityPreview = true;
    }

    public static void endHudEntityPreview() {
        hudEntityPreview = false;
    }

    /** A 3D entity in the GUI draws with depth test and writes on. */
    public static void prepare() {
        VRenderSystem.depthTest = true;
        VRenderSystem.depthMask = true;
    }
}
