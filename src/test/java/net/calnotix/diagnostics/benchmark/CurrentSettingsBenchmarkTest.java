/*
 * Drives CurrentSettingsBenchmark directly with chosen nanosecond timestamps and a fixed
 * completion clock. A started run stays in COUNTDOWN until the first advance at or past its
 * deadline, then switches to RUNNING. The first frame after that only sets a baseline, and each
 * later frame with a new timestamp adds one interval sample. A run ends COMPLETED when the sample
 * window elapses or the buffer fills, FAILED with too few samples, or CANCELLED on request.
 */
package net.calnotix.diagnostics.benchmark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CurrentSettingsBenchmarkTest {
    private static final long MS = 1_000_000L;
    private static final Instant COMPLETED_AT = Instant.parse("2024-05-01T12:00:00Z");
    /**
     * Every case uses BenchmarkFingerprint.unavailable(), so runs differ only in their timing.
     */
    private final BenchmarkFingerprint fingerprint = BenchmarkFingerprint.unavailable();

    /**
     * The first constructor argument is the countdown, fixed here at 1 000 ms: a start at 500 ms
     * leaves 600 ms remaining at 900 ms.
     */
    private static CurrentSettingsBenchmark benchmark(long sampleNanos, int minimumSamples, int capacity) {
        return new CurrentSettingsBenchmark(1_000 * MS, sampleNanos, minimumSamples, capacity, () -> COMPLETED_AT);
    }

    /** Starts at 0, switches to running at {@code runAt} and records the baseline frame there. */
    private static long running(CurrentSettingsBenchmark benchmark, BenchmarkFingerprint fingerprint, long runAt) {
        // Starts at time 0 with run id 7 and world session id 3, which the percentile case reads
        // back from the result; runAt must be at or past the countdown for advance to switch to
        // RUNNING.
        benchmark.start(fingerprint, 0L, 7L, 3L);
        benchmark.advance(runAt);
        benchmark.recordFrame(runAt, 0L);
        return runAt;
    }

    @Test
    void countdownSwitchesOnFirstAdvanceAfterDeadlineAndFirstFrameIsOnlyBaseline() {
        CurrentSettingsBenchmark benchmark = benchmark(10_000 * MS, 1, 100);
        assertTrue(benchmark.start(fingerprint, 500 * MS));
        assertEquals(600 * MS, benchmark.countdownRemainingNanos(900 * MS));

        // 1 499 ms is still before the 1 500 ms deadline, so the state stays COUNTDOWN and the
        // frame adds no sample.
        benchmark.advance(1_499 * MS);
        benchmark.recordFrame(1_499 * MS, 0L);
        assertEquals(BenchmarkState.COUNTDOWN, benchmark.state());
        assertEquals(0, benchmark.sampleCount());

        long runAt = 1_520 * MS;
        benchmark.advance(runAt);
        assertEquals(BenchmarkState.RUNNING, benchmark.state());
        assertEquals(0L, benchmark.countdownRemainingNanos(runAt));
        // The frame at runAt + 40 ms is the baseline and a repeat of that timestamp adds nothing;
        // only the frame 16 ms later yields the first sample.
        benchmark.recordFrame(runAt + 40 * MS, 0L);
        assertEquals(0, benchmark.sampleCount());
        benchmark.recordFrame(runAt + 40 * MS, 0L);
        assertEquals(0, benchmark.sampleCount());
        benchmark.recordFrame(runAt + 56 * MS, 0L);
        assertEquals(1, benchmark.sampleCount());
        assertFalse(benchmark.start(fingerprint, runAt), "a second start is refused while active");
    }

    @Test
    void completionComputesPercentilesAndOnePercentLowFromSamples() {
        // 219 fast frames are exactly the nearest-rank 95 % of 230; the 11 slow ones take 50..60 ms.
        long[] intervals = new long[230];
        Arrays.fill(intervals, 10 * MS);
        for (int i = 0; i < 11; i++) {
            // The slow frames sit at indices 3, 23, ..., 203 and take 50 to 60 ms.
            intervals[i * 20 + 3] = (50 + i) * MS;
        }
        long total = Arrays.stream(intervals).sum();
        long runAt = 2_000 * MS;
        // The window equals the sum of all intervals, 2 795 ms, so the last frame lands exactly on
        // it and completes the run.
        CurrentSettingsBenchmark benchmark = benchmark(total, 30, 1_000);
        long now = running(benchmark, fingerprint, runAt);
        for (int i = 0; i < intervals.length; i++) {
            now += intervals[i];
            // The first frame's negative CPU time adds nothing but still counts in the average,
            // giving 4 × 229 / 230 ms.
            benchmark.recordFrame(now, i == 0 ? -5 * MS : 4 * MS);
        }

        assertEquals(BenchmarkState.COMPLETED, benchmark.state());
        assertEquals(BenchmarkCancelReason.NONE, benchmark.reason());
        BenchmarkResult result = benchmark.latestResult().orElseThrow();
        long[] sorted = intervals.clone();
        Arrays.sort(sorted);
        // ceil(230 / 100) = 3 worst frames of 60, 59 and 58 ms average 59 ms, so one-percent-low
        // is about 16.95 fps.
        int worst = (int) Math.ceil(intervals.length / 100.0);
        double worstAverage = Arrays.stream(sorted, sorted.length - worst, sorted.length).average().orElseThrow();
        assertEquals(7L, result.runId());
        assertEquals(3L, result.worldSessionId());
        assertEquals(intervals.length, result.frameCount());
        assertEquals(intervals.length * 1e9 / total, result.averageFps(), 1e-9);
        assertEquals(1e9 / worstAverage, result.onePercentLowFps(), 1e-9);
        assertEquals((double) total / intervals.length / MS, result.averageFrameTimeMs(), 1e-9);
        assertEquals(10.0, result.p95FrameTimeMs(), 1e-9);
        assertEquals(4.0 * (intervals.length - 1) / intervals.length, result.averageCpuRenderTimeMs(), 1e-9);
        // Only frames strictly over 50 ms count, so the 50 ms frame is excluded and ten frames
        // remain.
        assertEquals(Arrays.stream(intervals).filter(value -> value > 50 * MS).count(), result.framesOver50Ms());
        assertEquals((now - runAt) / 1e9, result.durationSeconds(), 1e-9);
        assertEquals(COMPLETED_AT, result.completedAt());
    }

    @Test
    void tooFewFramesFailsAndKeepsThePreviousResult() {
        CurrentSettingsBenchmark benchmark = benchmark(100 * MS, 5, 50);
        long now = running(benchmark, fingerprint, 1_000 * MS);
        // The first run fills its 100 ms window with five 20 ms samples, which meets the minimum
        // of five and completes it.
        for (int i = 0; i < 5; i++) {
            benchmark.recordFrame(now += 20 * MS, 0L);
        }
        BenchmarkResult previous = benchmark.latestResult().orElseThrow();

        // A finished benchmark accepts a new start. Here the only frame after the baseline yields
        // one sample, below the minimum of five, so the run fails and the earlier result stays.
        now = running(benchmark, fingerprint, now + 1_000 * MS);
        benchmark.recordFrame(now + 100 * MS, 0L);
        assertEquals(BenchmarkState.FAILED, benchmark.state());
        assertEquals(BenchmarkCancelReason.TOO_FEW_FRAMES, benchmark.reason());
        assertEquals(previous, benchmark.latestResult().orElseThrow());
    }

    @Test
    void fullSampleBufferEndsTheRunBeforeTheWindow() {
        int capacity = 8;
        CurrentSettingsBenchmark benchmark = benchmark(10_000 * MS, 4, capacity);
        long now = running(benchmark, fingerprint, 1_000 * MS);
        // Seven samples leave the run going; the eighth fills the buffer of eight and completes it
        // at 128 ms, long before the 10 s window.
        for (int i = 0; i < capacity - 1; i++) {
            benchmark.recordFrame(now += 16 * MS, 0L);
        }
        assertEquals(BenchmarkState.RUNNING, benchmark.state());
        benchmark.recordFrame(now + 16 * MS, 0L);
        assertEquals(BenchmarkState.COMPLETED, benchmark.state());
        assertEquals(capacity, benchmark.latestResult().orElseThrow().frameCount());
    }

    @Test
    void cancelStopsAnActiveRunAndKeepsFinishedState() {
        CurrentSettingsBenchmark benchmark = benchmark(10_000 * MS, 1, 10);
        long now = running(benchmark, fingerprint, 1_000 * MS);
        benchmark.cancel(BenchmarkCancelReason.FOCUS_LOST);
        // The second cancel is ignored, so FOCUS_LOST stays the reason, and the frame recorded
        // afterwards adds no sample.
        benchmark.cancel(BenchmarkCancelReason.EXPLICIT);
        benchmark.recordFrame(now + 20 * MS, 0L);
        assertEquals(BenchmarkState.CANCELLED, benchmark.state());
        assertEquals(BenchmarkCancelReason.FOCUS_LOST, benchmark.reason());
        assertEquals(0, benchmark.sampleCount());
        assertTrue(benchmark.latestResult().isEmpty());

        // A zero countdown and a 20 ms window let a single frame complete the run; cancelling
        // afterwards changes neither the state nor the reason.
        benchmark = new CurrentSettingsBenchmark(0L, 20 * MS, 1, 10, () -> COMPLETED_AT);
        now = running(benchmark, fingerprint, 0L);
        benchmark.recordFrame(now + 20 * MS, 0L);
        benchmark.cancel(BenchmarkCancelReason.SCREEN_OPENED);
        assertEquals(BenchmarkState.COMPLETED, benchmark.state());
        assertEquals(BenchmarkCancelReason.NONE, benchmark.reason());
    }
}
