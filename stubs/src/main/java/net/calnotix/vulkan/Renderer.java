// Stand-in for the Vulkan renderer's net.calnotix.vulkan.Renderer (+ its Drawer): bound pipeline and scissor in plain
// fields; draws and clears are ignored.
package net.calnotix.vulkan;

import java.nio.ByteBuffer;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.calnotix.vulkan.shader.GraphicsPipeline;
import net.calnotix.vulkan.shader.Pipeline;

public class Renderer {
    private static final Renderer INSTANCE = new Renderer();
    private static final Drawer DRAWER = new Drawer();
    private static final int[] SCISSOR_BOX = new int[4];
    private static boolean scissorEnabled;
    private Pipeline boundPipeline;

    public static Renderer getInstance() {
        return INSTANCE;
    }

    public static Drawer getDrawer() {
        return DRAWER;
    }

    public void bindGraphicsPipeline(GraphicsPipeline pipeline) {
        this.boundPipeline = pipeline;
    }

    public Pipeline getBoundPipeline() {
        return this.boundPipeline;
    }

    public void uploadAndBindUBOs(Pipeline pipeline) {
    }

    public static void clearAttachments(int mask) {
    }

    public static void setScissor(int x, int y, int width, int height) {
        scissorEnabled = true;
        SCISSOR_BOX[0] = x;
        SCISSOR_BOX[1] = y;
        SCISSOR_BOX[2] = width;
        SCISSOR_BOX[3] = height;
    }

    public static boolean isScissorEnabled() {
        return scissorEnabled;
    }

    public static void setScissorEnabled(boolean enabled) {
        scissorEnabled = enabled;
    }

    /** 0 x, 1 y, 2 width, 3 height. */
    public static int getScissorBox(int index) {
        return SCISSOR_BOX[index];
    }

    public static class Drawer {
        public void draw(ByteBuffer vertices, ByteBuffer indices, VertexFormat.Mode mode, VertexFormat format, int vertexCount, int indexCount, VertexFormat.IndexType indexType) {
        }
    }
}
