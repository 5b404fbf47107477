/*
 * Stands for a shader module, but the constructor keeps none of its id, source or type, and close
 * does nothing. INVALID_SHADER passes -1, null and VERTEX.
 */
package net.calnotix.compat.blaze3d.opengl;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.calnotix.compat.blaze3d.shaders.ShaderType;

public class GlShaderModule implements AutoCloseable {
	public static final GlShaderModule INVALID_SHADER = new GlShaderModule(-1, null, ShaderType.VERTEX);

	public GlShaderModule(int id, @Nullable ResourceLocation shaderSourceFile, ShaderType type) {
	}

	@Override
	public void close() {
	}
}
