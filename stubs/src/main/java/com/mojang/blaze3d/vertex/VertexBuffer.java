// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexBuffer: an uploaded mesh; draws are ignored.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.ShaderInstance;

public class VertexBuffer {
    /** isInvalid: nothing was uploaded. */
    public boolean m_231230_() {
        return true;
    }

    /** drawWithShader */
    public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
    }
}
