// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexFormat.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Only two of Minecraft's draw modes exist in this stub.
     */
    public enum Mode {
        TRIANGLE_FAN(6), QUADS(4);

        /** asGLMode */
        public final int f_166946_;

        Mode(int glMode) {
            this.f_166946_ = glMode;
        }
    }

    public enum IndexType {
        SHORT
    }
}
