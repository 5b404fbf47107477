/*
 * Pairs two benchmark results and reports each metric as the after value minus the before value.
 */
package net.calnotix.compat.doctor;

import java.util.Objects;

import net.calnotix.diagnostics.benchmark.BenchmarkResult;

public record DoctorBenchmarkComparison(BenchmarkResult before, BenchmarkResult after) {
    public DoctorBenchmarkComparison {
        before = Objects.requireNonNull(before, "before");
        after = Objects.requireNonNull(after, "after");
    }

    /**
     * Positive FPS deltas mean the after run was faster, while positive frame-time and slow-frame
     * deltas mean it was worse. For example, a p95 of 40 ms before and 30 ms after gives -10.
     */
    public double averageFpsDelta() { return after.averageFps() - before.averageFps(); }
    public double onePercentLowDelta() { return after.onePercentLowFps() - before.onePercentLowFps(); }
    public double p95FrameTimeDelta() { return after.p95FrameTimeMs() - before.p95FrameTimeMs(); }
    public int framesOver50MsDelta() { return after.framesOver50Ms() - before.framesOver50Ms(); }
}
