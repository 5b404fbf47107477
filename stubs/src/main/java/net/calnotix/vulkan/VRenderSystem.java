// Stand-in for the Vulkan renderer's net.calnotix.vulkan.VRenderSystem: pipeline state in plain fields.
package net.calnotix.vulkan;

import org.joml.Matrix4f;

public final class VRenderSystem {
    public static boolean cull = true;
    public static boolean depthTest = true;
    public static boolean depthMask = true;
    private static boolean guiRenderPass;
    private static final Matrix4f MODEL_VIEW = new Matrix4f();
    private static final Matrix4f PROJECTION = new Matrix4f();
    private static final Matrix4f MVP = new Matrix4f();

    private VRenderSystem() {
    }

    public static boolean isGuiRenderPass() {
        return guiRenderPass;
    }

    public static void setGuiRenderPass(boolean enabled) {
        guiRenderPass = enabled;
    }

    public static void applyModelViewMatrix(Matrix4f matrix) {
        MODEL_VIEW.set(matrix);
    }

    public static void applyProjectionMatrix(Matrix4f matrix) {
        PROJECTION.set(matrix);
    }

    /** projection x model-view */
    public static void calculateMVP() {
        PROJECTION.mul(MODEL_VIEW, MVP);
    }

    /**
     * The empty body ignores the mode, so no topology state changes here, unlike the Vulkan
     * renderer, which records it for later pipelines.
     */
    public static void setPrimitiveTopologyGL(int glMode) {
    }
}
