/*
 * Maps shader, depth, blend, image format and vertex mode enums to OpenGL constants through toGl.
 * toGl tests the argument's type in turn and then switches on its value.
 */
package net.calnotix.compat.blaze3d.opengl;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.VertexFormat;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

import net.calnotix.compat.blaze3d.pipeline.BlendFunction;
import net.calnotix.compat.blaze3d.platform.DepthTestFunction;
import net.calnotix.compat.blaze3d.shaders.ShaderType;

public final class GlConst {
	private GlConst() {
	}

	public static int toGl(Object type) {
		if (type instanceof ShaderType shaderType) {
			// Any ShaderType other than VERTEX becomes a fragment shader.
			return shaderType == ShaderType.VERTEX ? GL20.GL_VERTEX_SHADER : GL20.GL_FRAGMENT_SHADER;
		}

		if (type instanceof DepthTestFunction function) {
			// These enum switch expressions have no default, so adding a constant to any of the
			// enums stops compilation until it gets a case.
			return switch (function) {
				// The test stays on with GL_ALWAYS, so every fragment passes instead of the test
				// being disabled.
				case NO_DEPTH_TEST -> GL11.GL_ALWAYS;
				case EQUAL_DEPTH_TEST -> GL11.GL_EQUAL;
				case LESS_DEPTH_TEST -> GL11.GL_LESS;
				case LEQUAL_DEPTH_TEST -> GL11.GL_LEQUAL;
				case GREATER_DEPTH_TEST -> GL11.GL_GREATER;
			};
		}

		if (type instanceof BlendFunction.SourceFactor sourceFactor) {
			return switch (sourceFactor) {
				case ZERO -> GL11.GL_ZERO;
				case ONE -> GL11.GL_ONE;
				case SRC_ALPHA -> GL11.GL_SRC_ALPHA;
			};
		}

		if (type instanceof BlendFunction.DestFactor destFactor) {
			return switch (destFactor) {
				case ZERO -> GL11.GL_ZERO;
				case ONE -> GL11.GL_ONE;
				case ONE_MINUS_SRC_ALPHA -> GL11.GL_ONE_MINUS_SRC_ALPHA;
			};
		}

		// Each image format maps to the GL format of its channel layout; luminance is read as red.
		if (type instanceof NativeImage.Format format) {
			return switch (format) {
				case RGBA -> GL11.GL_RGBA;
				case RGB -> GL11.GL_RGB;
				case LUMINANCE_ALPHA -> GL30.GL_RG;
				case LUMINANCE -> GL11.GL_RED;
			};
		}

		if (type instanceof VertexFormat.Mode mode) {
			return switch (mode) {
				case TRIANGLES -> GL11.GL_TRIANGLES;
				case TRIANGLE_STRIP -> GL11.GL_TRIANGLE_STRIP;
				case TRIANGLE_FAN -> GL11.GL_TRIANGLE_FAN;
				// quads are drawn as indexed triangles
				case QUADS -> GL11.GL_TRIANGLES;
				case LINES -> GL11.GL_LINES;
				case LINE_STRIP, DEBUG_LINE_STRIP -> GL11.GL_LINE_STRIP;
				case DEBUG_LINES -> GL11.GL_LINES;
			};
		}

		// Reached for null and for any type not matched above.
		return 0;
	}
}
