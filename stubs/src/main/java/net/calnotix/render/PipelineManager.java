// Stand-in for the Vulkan renderer's net.calnotix.render.PipelineManager: one immediate pipeline per vertex format.
package net.calnotix.render;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.calnotix.vulkan.shader.GraphicsPipeline;

public final class PipelineManager {
    private static final Map<VertexFormat, GraphicsPipeline> IMMEDIATE = new ConcurrentHashMap<>();

    private PipelineManager() {
    }

    public static GraphicsPipeline getImmediatePipeline(VertexFormat format) {
        return IMMEDIATE.computeIfAbsent(format, key -> new GraphicsPipeline("immediate_" + key));
    }
}
