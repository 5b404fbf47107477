/*
 * Holds the built-in uniform block names and one shared INVALID_PROGRAM; close does nothing.
 */
package net.calnotix.compat.blaze3d.opengl;

import java.util.Set;

public class GlProgram implements AutoCloseable {
	public static final Set<String> BUILT_IN_UNIFORMS = Set.of(
			"Projection",
			"Lighting",
			"Fog",
			"Globals"
	);

	public static final GlProgram INVALID_PROGRAM = new GlProgram();

	@Override
	public void close() {
	}
}
