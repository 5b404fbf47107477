/*
 * Measures frame pacing over a fixed window after a countdown and condenses the samples into a
 * BenchmarkResult. A caller starts a run with a fingerprint. On each frame it calls advance, which
 * moves COUNTDOWN to RUNNING once the countdown has elapsed, and recordFrame, which stores the
 * interval since the previous frame along with a CPU render time. recordFrame ends the run when
 * the window has passed or the buffers are full, leaving either a new result or a FAILED state.
 * cancel stops an active run.
 */
package net.calnotix.diagnostics.benchmark;

import java.time.Instant;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

/** Deterministic timing core for the 3-second countdown and the 10-second sample window. */
public final class CurrentSettingsBenchmark {
    public static final long DEFAULT_COUNTDOWN_NANOS = 3_000_000_000L;
    public static final long DEFAULT_SAMPLE_NANOS = 10_000_000_000L;
    public static final int DEFAULT_MINIMUM_SAMPLES = 30;
    /**
     * When the buffer is full the run ends early; over the 10-second window that happens at about
     * 1,638 frames per second.
     */
    private static final int DEFAULT_CAPACITY = 16_384;

    private final long countdownNanos;
    private final long sampleNanos;
    private final int minimumSamples;
    private final Supplier<Instant> wallClock;
    /**
     * Indexed by sample number: slot i holds a frame interval here and that frame's CPU time in
     * cpuNanos. Only the first sampleCount slots are valid.
     */
    private final long[] frameNanos;
    private final long[] cpuNanos;
    private BenchmarkState state = BenchmarkState.IDLE;
    private BenchmarkCancelReason reason = BenchmarkCancelReason.NONE;
    private BenchmarkFingerprint fingerprint;
    private long runId;
    private long worldSessionId;
    private BenchmarkResult latestResult;
    private long countdownStartedAt;
    private long runStartedAt;
    /**
     * -1 means no frame has been seen since running began, so the next recordFrame only sets the
     * baseline.
     */
    private long previousFrameAt = -1L;
    private int sampleCount;

    public CurrentSettingsBenchmark() {
        this(DEFAULT_COUNTDOWN_NANOS, DEFAULT_SAMPLE_NANOS, DEFAULT_MINIMUM_SAMPLES,
                DEFAULT_CAPACITY, Instant::now);
    }

    CurrentSettingsBenchmark(long countdownNanos, long sampleNanos, int minimumSamples,
                             int capacity, Supplier<Instant> wallClock) {
        // Capacity must be at least minimumSamples; otherwise a run that fills the buffer could
        // never pass the sample check in complete.
        if (countdownNanos < 0 || sampleNanos <= 0 || minimumSamples < 1 || capacity < minimumSamples) {
            throw new IllegalArgumentException("Invalid benchmark timing or capacity");
        }
        this.countdownNanos = countdownNanos;
        this.sampleNanos = sampleNanos;
        this.minimumSamples = minimumSamples;
        this.wallClock = Objects.requireNonNull(wallClock, "wallClock");
        this.frameNanos = new long[capacity];
        this.cpuNanos = new long[capacity];
    }

    public boolean start(BenchmarkFingerprint fingerprint, long nowNanos) {
        return start(fingerprint, nowNanos, 0, 0);
    }

    public boolean start(BenchmarkFingerprint fingerprint, long nowNanos, long runId,
                         long worldSessionId) {
        // A run in countdown or running is left alone and false is returned. A finished, cancelled
        // or failed run may start again, and every per-run field is reset, leaving only
        // latestResult.
        if (this.isActive()) return false;
        if (runId < 0 || worldSessionId < 0) throw new IllegalArgumentException("Benchmark identifiers must not be negative");
        this.fingerprint = Objects.requireNonNull(fingerprint, "fingerprint");
        this.runId = runId;
        this.worldSessionId = worldSessionId;
        this.state = BenchmarkState.COUNTDOWN;
        this.reason = BenchmarkCancelReason.NONE;
        this.countdownStartedAt = nowNanos;
        this.runStartedAt = 0L;
        this.previousFrameAt = -1L;
        this.sampleCount = 0;
        return true;
    }

    public void advance(long nowNanos) {
        if (this.state != BenchmarkState.COUNTDOWN) return;
        // For example, started at 5e9 with a 3e9 countdown, a call at 8e9 switches to RUNNING.
        if (nowNanos - this.countdownStartedAt >= this.countdownNanos) {
            this.state = BenchmarkState.RUNNING;
            // The window is timed from this call, not from start. The baseline is cleared so that
            // the countdown's last frame is not counted.
            this.runStartedAt = nowNanos;
            this.previousFrameAt = -1L;
        }
    }

    /** Excludes the countdown sub-frame and records one interval per subsequent frame. */
    public void recordFrame(long nowNanos, long cpuRenderNanos) {
        if (this.state != BenchmarkState.RUNNING) return;
        if (this.previousFrameAt < 0) {
            this.previousFrameAt = nowNanos;
            return;
        }

        long frameNanos = nowNanos - this.previousFrameAt;
        this.previousFrameAt = nowNanos;
        // Zero or negative intervals are dropped but still move the baseline.
        if (frameNanos > 0 && this.sampleCount < this.frameNanos.length) {
            this.frameNanos[this.sampleCount] = frameNanos;
            // Negative CPU times are stored as zero.
            this.cpuNanos[this.sampleCount] = Math.max(0, cpuRenderNanos);
            this.sampleCount++;
        }
        if (nowNanos - this.runStartedAt >= this.sampleNanos || this.sampleCount == this.frameNanos.length) {
            this.complete(nowNanos);
        }
    }

    public void cancel(BenchmarkCancelReason cancelReason) {
        // Cancelling a run that is not counting down or running does nothing, so a COMPLETED or
        // FAILED state keeps its reason.
        if (!this.isActive()) return;
        this.state = BenchmarkState.CANCELLED;
        this.reason = Objects.requireNonNull(cancelReason, "cancelReason");
    }

    private void complete(long nowNanos) {
        // Too few samples fail the run without touching latestResult, so an earlier result stays
        // readable.
        if (this.sampleCount < this.minimumSamples) {
            this.state = BenchmarkState.FAILED;
            this.reason = BenchmarkCancelReason.TOO_FEW_FRAMES;
            return;
        }

        // The percentiles read a sorted copy, while the sums read the unsorted buffers.
        long[] sortedFrames = Arrays.copyOf(this.frameNanos, this.sampleCount);
        Arrays.sort(sortedFrames);
        long totalFrameNanos = 0;
        long totalCpuNanos = 0;
        int over50Ms = 0;
        for (int i = 0; i < this.sampleCount; i++) {
            totalFrameNanos += this.frameNanos[i];
            totalCpuNanos += this.cpuNanos[i];
            if (this.frameNanos[i] > 50_000_000L) over50Ms++;
        }

        // The worst 1% is retained even when the normal sample count is too small for a separate bucket.
        int slowestCount = Math.max(1, (int) Math.ceil(this.sampleCount * 0.01d));
        // For example, 1,000 samples give the 10 slowest frames, while 30 samples give ceil(0.3) =
        // 1.
        long slowestTotal = 0;
        for (int i = this.sampleCount - slowestCount; i < this.sampleCount; i++) slowestTotal += sortedFrames[i];
        double slowestAverage = (double) slowestTotal / slowestCount;
        // This is a nearest-rank index: 1,000 samples give index 949, and 30 samples give index
        // 28.
        int p95Index = Math.max(0, (int) Math.ceil(this.sampleCount * 0.95d) - 1);

        // The duration is clamped to at least 1 ns. totalFrameNanos is positive here, because at
        // least minimumSamples positive intervals were stored.
        long actualDuration = Math.max(1L, nowNanos - this.runStartedAt);
        // Average FPS is samples over total frame time; for example, 600 frames totalling 10e9 ns
        // give 60. The 1% low is the reciprocal of the slowest frames' mean interval.
        this.latestResult = new BenchmarkResult(this.runId, this.worldSessionId, this.fingerprint,
                1_000_000_000.0d * this.sampleCount / totalFrameNanos,
                1_000_000_000.0d / slowestAverage,
                (double) totalFrameNanos / this.sampleCount / 1_000_000.0d,
                sortedFrames[p95Index] / 1_000_000.0d,
                (double) totalCpuNanos / this.sampleCount / 1_000_000.0d,
                over50Ms, this.sampleCount, actualDuration / 1_000_000_000.0d,
                this.wallClock.get());
        this.state = BenchmarkState.COMPLETED;
        this.reason = BenchmarkCancelReason.NONE;
    }

    public boolean isActive() {
        return this.state == BenchmarkState.COUNTDOWN || this.state == BenchmarkState.RUNNING;
    }

    public BenchmarkState state() { return this.state; }
    public BenchmarkCancelReason reason() { return this.reason; }
    /**
     * Stays empty until the first successful completion, and later failures or cancellations keep
     * the last result.
     */
    public Optional<BenchmarkResult> latestResult() { return Optional.ofNullable(this.latestResult); }
    public int sampleCount() { return this.sampleCount; }

    /**
     * Returns zero outside the countdown, and is clamped at zero once the countdown has elapsed
     * but advance has not yet run.
     */
    public long countdownRemainingNanos(long nowNanos) {
        if (this.state != BenchmarkState.COUNTDOWN) return 0L;
        return Math.max(0L, this.countdownNanos - (nowNanos - this.countdownStartedAt));
    }
}
