// Stand-in for the Vulkan renderer's net.calnotix.vulkan.shader.Pipeline: a named pipeline.
package net.calnotix.vulkan.shader;

public abstract class Pipeline {
    public final String name;

    protected Pipeline(String name) {
        this.name = name;
    }
}
