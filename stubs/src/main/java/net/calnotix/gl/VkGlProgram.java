// Stand-in for the GL emulation's net.calnotix.gl.VkGlProgram: an emulated GL program and its pipeline; none is bound
// in the stand-in.
package net.calnotix.gl;

import net.calnotix.vulkan.shader.Pipeline;

public class VkGlProgram {
    private static VkGlProgram bound;
    private Pipeline pipeline;

    public static VkGlProgram getBoundProgram() {
        return bound;
    }

    public Pipeline getPipeline() {
        return this.pipeline;
    }
}
