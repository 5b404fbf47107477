package net.calnotix.interfaces;

import net.minecraft.client.renderer.ShaderInstance;
import net.calnotix.vulkan.shader.GraphicsPipeline;

/**
 * This cast only works on ShaderInstance objects that a mixin has made implement this interface.
 */
public interface ShaderMixed {

    static ShaderMixed of(ShaderInstance shaderInstance) {
        return (ShaderMixed) shaderInstance;
    }

    GraphicsPipeline getPipeline();
}
