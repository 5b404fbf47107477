/*
 * Replaces BufferUploader's two static draw entry points so that geometry is drawn through the
 * mod's Vulkan Renderer. m_231202_ chooses a GraphicsPipeline from three sources in turn: the
 * active shader, the bound VkGlProgram, then PipelineManager by f_85733_(). It then applies the
 * matrices and topology, binds the pipeline, textures and UBOs, and draws. m_231209_ skips all
 * setup and draws with whatever pipeline the Renderer already has bound. Both share
 * calnotix$getExplicitIndexBuffer for the index data, and both call m_231200_ in finally, so the
 * rendered buffer is released on every exit, early return and exception included.
 */
package net.calnotix.mixin.render.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;

import java.nio.ByteBuffer;

import net.minecraft.client.renderer.ShaderInstance;
import net.calnotix.gl.VkGlProgram;
import net.calnotix.interfaces.ShaderMixed;
import net.calnotix.render.PipelineManager;
import net.calnotix.vulkan.Renderer;
import net.calnotix.vulkan.VRenderSystem;
import net.calnotix.vulkan.shader.GraphicsPipeline;
import net.calnotix.vulkan.shader.Pipeline;
import net.calnotix.vulkan.texture.VTextureSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(BufferUploader.class)
public class BufferUploaderM {

    @Overwrite
    public static void m_231202_(BufferBuilder.RenderedBuffer renderedBuffer) {
        RenderSystem.assertOnRenderThread();

        try {
            BufferBuilder.DrawState drawState = renderedBuffer.m_231198_();
            // A zero or negative f_85734_() means there is nothing to draw; returning here still
            // runs the finally block.
            if (drawState.f_85734_() <= 0) {
                return;
            }

            ShaderInstance shader = RenderSystem.getShader();
            if (shader == null) {
                return;
            }

            // m_173363_ runs before the pipeline lookup, and both normal exits below (no pipeline,
            // or after the draw) pair it with m_173362_.
            shader.m_173363_();
            GraphicsPipeline pipeline = ShaderMixed.of(shader).getPipeline();
            VkGlProgram glProgram = VkGlProgram.getBoundProgram();

            // The bound GL program is consulted only when the shader has no pipeline, and only if
            // its pipeline is a GraphicsPipeline.
            if (pipeline == null && glProgram != null) {
                if (glProgram.getPipeline() instanceof GraphicsPipeline p)
                    pipeline = p;
            }

            // The last fallback is the immediate pipeline keyed by the draw state's f_85733_().
            if (pipeline == null)
                pipeline = PipelineManager.getImmediatePipeline(drawState.f_85733_());

            if (pipeline == null) {
                shader.m_173362_();
                return;
            }

            VRenderSystem.applyModelViewMatrix(RenderSystem.getModelViewMatrix());
            VRenderSystem.applyProjectionMatrix(RenderSystem.getProjectionMatrix());

            // The MVP is computed only after both matrices are applied, so it reflects the current
            // model-view and projection.
            VRenderSystem.calculateMVP();
            VRenderSystem.setPrimitiveTopologyGL(drawState.f_85735_().f_166946_);

            Renderer renderer = Renderer.getInstance();
            // Textures and UBOs are bound against the pipeline just bound, so this call must come
            // first.
            renderer.bindGraphicsPipeline(pipeline);
            VTextureSelector.bindShaderTextures(pipeline);
            renderer.uploadAndBindUBOs(pipeline);
            // A null result makes the drawer run without explicit indices.
            ByteBuffer indexBuffer = calnotix$getExplicitIndexBuffer(renderedBuffer, drawState);
            Renderer.getDrawer().draw(renderedBuffer.m_231196_(), indexBuffer, drawState.f_85735_(), drawState.f_85733_(), drawState.f_85734_(), drawState.f_166797_(), drawState.f_166798_());

            shader.m_173362_();
        } finally {
            renderedBuffer.m_231200_();
        }

    }

    @Overwrite
    public static void m_231209_(BufferBuilder.RenderedBuffer renderedBuffer) {
        RenderSystem.assertOnRenderThread();
        try {
            BufferBuilder.DrawState drawState = renderedBuffer.m_231198_();
            if (drawState.f_85734_() <= 0) {
                return;
            }

            Renderer renderer = Renderer.getInstance();
            // This path sets no matrices, topology or textures; it only refreshes UBOs for the
            // pipeline already bound.
            Pipeline pipeline = renderer.getBoundPipeline();

            if (pipeline == null) return;

            renderer.uploadAndBindUBOs(pipeline);
            ByteBuffer indexBuffer = calnotix$getExplicitIndexBuffer(renderedBuffer, drawState);
            Renderer.getDrawer().draw(renderedBuffer.m_231196_(), indexBuffer, drawState.f_85735_(), drawState.f_85733_(), drawState.f_85734_(), drawState.f_166797_(), drawState.f_166798_());
        } finally {
            renderedBuffer.m_231200_();
        }

    }

    /**
     * Returns null when either f_166800_() or f_166799_() is true, or when m_231197_() yields no
     * buffer or an empty one; otherwise returns that buffer unchanged.
     */
    private static ByteBuffer calnotix$getExplicitIndexBuffer(BufferBuilder.RenderedBuffer renderedBuffer, BufferBuilder.DrawState drawState) {
        if (drawState.f_166800_() || drawState.f_166799_()) {
            return null;
        }

        ByteBuffer indexBuffer = renderedBuffer.m_231197_();
        // An exhausted buffer (no remaining bytes) is treated the same as no buffer.
        return indexBuffer != null && indexBuffer.hasRemaining() ? indexBuffer : null;
    }

}
