/*
 * Wraps a single GlProgram as an immutable pipeline value.
 */
package net.calnotix.compat.blaze3d.opengl;

public record GlRenderPipeline(GlProgram program) {
}
