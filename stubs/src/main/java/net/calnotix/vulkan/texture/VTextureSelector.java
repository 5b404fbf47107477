// Stand-in for the Vulkan renderer's net.calnotix.vulkan.texture.VTextureSelector: bound images per slot in plain fields.
package net.calnotix.vulkan.texture;

import net.calnotix.vulkan.shader.Pipeline;

public final class VTextureSelector {
    private static final Object[] BOUND = new Object[12];

    private VTextureSelector() {
    }

    public static void bindShaderTextures(Pipeline pipeline) {
    }

    /** The image bound at the slot, or null. */
    public static Object getBoundTexture(int slot) {
        return BOUND[slot];
    }
}
