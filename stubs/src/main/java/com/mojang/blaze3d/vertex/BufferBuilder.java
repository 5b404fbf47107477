// Stand-in for Minecraft's com.mojang.blaze3d.vertex.BufferBuilder: counts the vertices of a draw; no vertex data is kept.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

public class BufferBuilder implements VertexConsumer {
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private int vertices;

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
        this.vertices = 0;
    }

    @Override
    public void m_5752_() {
        this.vertices++;
    }

    /** end: quads are drawn as two triangles through sequential indices. */
    public RenderedBuffer m_231175_() {
        int indices = this.mode == VertexFormat.Mode.QUADS ? this.vertices / 4 * 6 : this.vertices;
        return new RenderedBuffer(new DrawState(this.format, this.vertices, indices, this.mode, VertexFormat.IndexType.SHORT, false, true));
    }

    /** format, vertexCount, indexCount, mode, indexType, indexOnly, sequentialIndex */
    public record DrawState(VertexFormat f_85733_, int f_85734_, int f_166797_, VertexFormat.Mode f_85735_,
                            VertexFormat.IndexType f_166798_, boolean f_166799_, boolean f_166800_) {
    }

    public static class RenderedBuffer {
        private final DrawState drawState;

        RenderedBuffer(DrawState drawState) {
            this.drawState = drawState;
        }

        /** drawState */
        public DrawState m_231198_() {
            return this.drawState;
        }

        /** vertexBuffer */
        public ByteBuffer m_231196_() {
            return ByteBuffer.allocate(0);
        }

        /** indexBuffer */
        public ByteBuffer m_231197_() {
            return ByteBuffer.allocate(0);
        }

        /** release */
        public void m_231200_() {
        }
    }
}
