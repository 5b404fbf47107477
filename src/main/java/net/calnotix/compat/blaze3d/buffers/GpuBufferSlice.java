package net.calnotix.compat.blaze3d.buffers;

/**
 * A range of a {@link GpuBuffer}, given by offset and length.
 */
public record GpuBufferSlice(GpuBuffer buffer, int offset, int length) {
}
