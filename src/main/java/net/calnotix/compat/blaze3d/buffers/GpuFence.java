/*
 * Waits on or polls completion of GPU work; close defaults to nothing.
 */
package net.calnotix.compat.blaze3d.buffers;

public interface GpuFence extends AutoCloseable {
	void awaitCompletion(long timeoutMs);

	boolean isCompleted();

	@Override
	default void close() {
	}
}
