/*
 * Three binding records: Ubo holds a block binding, Utb adds offset and TextureFormat, Sampler
 * holds binding and texture index.
 */
package net.calnotix.compat.blaze3d.opengl;

import net.calnotix.compat.blaze3d.textures.TextureFormat;

public sealed interface Uniform permits Uniform.Ubo, Uniform.Utb, Uniform.Sampler {
	record Ubo(int blockBinding) implements Uniform {
	}

	record Utb(int blockBinding, int offset, TextureFormat textureFormat) implements Uniform {
	}

	record Sampler(int binding, int textureIndex) implements Uniform {
	}
}
