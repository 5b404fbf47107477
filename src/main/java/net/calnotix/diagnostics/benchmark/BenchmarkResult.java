/*
 * Holds the statistics of one finished benchmark, together with the fingerprint it ran under and
 * the run and world-session identifiers. Whether a result is stale depends only on its
 * fingerprint.
 */
package net.calnotix.diagnostics.benchmark;

import java.time.Instant;
import java.util.Objects;

/** Immutable aggregate returned after one completed benchmark sample set. */
public record BenchmarkResult(long runId, long worldSessionId, BenchmarkFingerprint fingerprint,
                              double averageFps, double onePercentLowFps,
                              double averageFrameTimeMs, double p95FrameTimeMs,
                              double averageCpuRenderTimeMs, int framesOver50Ms, int frameCount,
                              double durationSeconds, Instant completedAt) {
    public BenchmarkResult {
        // Identifiers may be zero but not negative, and the fingerprint and completion time must
        // be non-null.
        if (runId < 0 || worldSessionId < 0) {
            throw new IllegalArgumentException("Benchmark identifiers must not be negative");
        }
        fingerprint = Objects.requireNonNull(fingerprint, "fingerprint");
        completedAt = Objects.requireNonNull(completedAt, "completedAt");
    }

    public BenchmarkResult(BenchmarkFingerprint fingerprint, double averageFps, double onePercentLowFps,
                           double averageFrameTimeMs, double p95FrameTimeMs,
                           double averageCpuRenderTimeMs, int framesOver50Ms, int frameCount,
                           double durationSeconds, Instant completedAt) {
        // Both identifiers default to 0.
        this(0L, 0L, fingerprint, averageFps, onePercentLowFps, averageFrameTimeMs,
                p95FrameTimeMs, averageCpuRenderTimeMs, framesOver50Ms, frameCount,
                durationSeconds, completedAt);
    }

    /** Compares full benchmark lineage; scheduling-only identifiers do not affect comparability. */
    public boolean isStale(BenchmarkFingerprint current) {
        // Uses record equality over every fingerprint component, and a null argument counts as
        // stale.
        return !this.fingerprint.equals(current);
    }
}
