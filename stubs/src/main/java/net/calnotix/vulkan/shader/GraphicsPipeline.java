// Stand-in for the Vulkan renderer's net.calnotix.vulkan.shader.GraphicsPipeline.
package net.calnotix.vulkan.shader;

public class GraphicsPipeline extends Pipeline {
    public GraphicsPipeline(String name) {
        super(name);
    }
}
