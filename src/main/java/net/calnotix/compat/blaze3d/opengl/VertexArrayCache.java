/*
 * Non-instantiable holder of the empty nested VertexArray type.
 */
package net.calnotix.compat.blaze3d.opengl;

public final class VertexArrayCache {
	private VertexArrayCache() {
	}

	public static final class VertexArray {
	}
}
