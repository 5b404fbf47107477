/*
 * Casts an EffectInstance to this interface so its GraphicsPipeline can be read; the cast fails
 * for instances that do not implement it.
 */
package net.calnotix.interfaces;

import net.minecraft.client.renderer.EffectInstance;
import net.calnotix.vulkan.shader.GraphicsPipeline;

public interface EffectMixed {

    static EffectMixed of(EffectInstance effectInstance) {
        return (EffectMixed) effectInstance;
    }

    GraphicsPipeline getPipeline();
}
