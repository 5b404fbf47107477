/*
 * Frame-phase costs go into plain static fields, while worker build costs go into atomics because
 * they may come from several threads. endFrame drains both, logs a spike line for slow frames and
 * clears the per-frame totals. Spike lines are rate-limited to one per 250 ms, and the dropped
 * ones are counted into the next line. Every 30 seconds a buffer summary from the renderer's chunk
 * area manager is logged with the adaptive pressure state. endFrame must run once per frame after
 * all record calls, because it is the only place where these totals are reset.
 */
package net.calnotix.render.optimization;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import net.calnotix.Initializer;
import net.calnotix.render.chunk.WorldRenderer;

/**
 * Per-frame diagnostics for chunk/frame work.
 * Accumulates phase costs while a frame runs; on a frame-time spike the
 * accumulated snapshot is logged with the GC time delta so a hitch is
 * attributable to a specific phase.
 */
public final class ChunkFrameDiagnostics {
    /**
     * Frames taking 25 ms or longer count as spikes.
     */
    static final float SPIKE_FRAME_MS = 25.0f;
    private static final long MIN_LOG_INTERVAL_NANOS = 250_000_000L;
    private static final long STATS_INTERVAL_NANOS = 30_000_000_000L;

    private static List<GarbageCollectorMXBean> gcBeans;
    /**
     * -1 means no GC sample has been taken yet, so the first delta reports 0 instead of all GC
     * time since startup.
     */
    private static long lastGcTimeMs = -1;
    private static long lastLogNanos;
    private static long lastStatsLogNanos;
    /**
     * Spikes dropped by the rate limit since the last logged line; printed as +N quiet.
     */
    private static int suppressedSpikes;

    // Frame-accumulated phase costs.
    private static long uploadPhaseNanos;
    private static int uploadedSections;
    private static long uploadedBytes;
    /**
     * pendingUploadsAfter, readyRebuilds and delayedRebuilds hold the latest reported value, not a
     * sum. endFrame does not clear them, so they persist across frames.
     */
    private static int pendingUploadsAfter;
    private static long graphUpdateNanos;
    private static long scheduleNanos;
    private static int readyRebuilds;
    private static int delayedRebuilds;
    private static int rebuildPreparations;
    private static long rebuildPreparationNanos;
    /**
     * Longest single preparation seen this frame.
     */
    private static long rebuildPreparationMaxNanos;
    private static long fenceWaitNanos;
    private static int reallocCount;
    private static long reallocCopiedBytes;
    private static int areasReleased;
    private static int areaBuffersCreated;
    private static long gpuWaitNanos;
    private static long presentWaitNanos;

    // Atomic accumulators; the build counters are drained each frame.
    private static final AtomicInteger workerBuildsCompleted = new AtomicInteger();
    private static final AtomicLong workerBuildNanosTotal = new AtomicLong();
    private static final AtomicLong workerBuildNanosMax = new AtomicLong();
    /**
     * leafDirtySkips and rebuildDefers are never drained; they are running totals shown in the
     * periodic stats line.
     */
    private static final AtomicInteger leafDirtySkips = new AtomicInteger();
    private static final AtomicInteger rebuildDefers = new AtomicInteger();

    private ChunkFrameDiagnostics() {
    }

    public static void recordUploadPhase(long nanos) {
        uploadPhaseNanos += nanos;
    }

    public static void recordUploads(int completedSections, long stagedBytes, int pendingAfter) {
        uploadedSections += completedSections;
        uploadedBytes += stagedBytes;
        pendingUploadsAfter = pendingAfter;
    }

    public static void recordGraphUpdate(long nanos) {
        graphUpdateNanos += nanos;
    }

    public static void recordSchedule(long nanos, int readyRebuildCount, int delayedRebuildCount) {
        scheduleNanos += nanos;
        // These counts overwrite rather than add, so only the last schedule call in a frame is
        // reported.
        readyRebuilds = readyRebuildCount;
        delayedRebuilds = delayedRebuildCount;
    }

    public static void recordRebuildPreparation(long nanos) {
        rebuildPreparations++;
        rebuildPreparationNanos += nanos;
        rebuildPreparationMaxNanos = Math.max(rebuildPreparationMaxNanos, nanos);
    }

    public static void recordFenceWait(long nanos) {
        fenceWaitNanos += nanos;
    }

    public static void recordRealloc(long copiedBytes) {
        reallocCount++;
        reallocCopiedBytes += copiedBytes;
    }

    public static void recordAreaReleased() {
        areasReleased++;
    }

    public static void recordAreaBufferCreated() {
        areaBuffersCreated++;
    }

    public static void recordBuild(long nanos) {
        workerBuildsCompleted.incrementAndGet();
        workerBuildNanosTotal.addAndGet(nanos);
        // accumulateAndGet with Math::max keeps the largest build time even when several threads
        // record at once.
        workerBuildNanosMax.accumulateAndGet(nanos, Math::max);
    }

    public static void recordLeafDirtySkipped() {
        leafDirtySkips.incrementAndGet();
    }

    public static void recordRebuildDeferred() {
        rebuildDefers.incrementAndGet();
    }

    public static void recordGpuWait(long nanos) {
        gpuWaitNanos += nanos;
    }

    public static void recordPresentWait(long nanos) {
        presentWaitNanos += nanos;
    }

    /** Call once at the end of each frame with the full frame time. */
    public static void endFrame(float frameMs) {
        // GC is sampled every frame, not only on spikes, so the delta covers just the time since
        // the previous frame.
        long gcDeltaMs = sampleGcDeltaMs();
        // getAndSet drains each counter atomically, so a build recorded meanwhile is counted in
        // this frame or the next.
        int builds = workerBuildsCompleted.getAndSet(0);
        long buildNanos = workerBuildNanosTotal.getAndSet(0);
        long buildMaxNanos = workerBuildNanosMax.getAndSet(0);

        if (isSpike(frameMs)) {
            long now = System.nanoTime();
            // Example: spikes at 0, 100 and 300 ms log at 0, skip at 100 (suppressed becomes 1),
            // and log at 300 with +1 quiet.
            if (now - lastLogNanos >= MIN_LOG_INTERVAL_NANOS) {
                Initializer.LOGGER.info(formatSpikeLine(frameMs, gcDeltaMs, suppressedSpikes,
                        uploadPhaseNanos, uploadedSections, uploadedBytes, pendingUploadsAfter,
                        reallocCount, reallocCopiedBytes,
                        scheduleNanos, rebuildPreparations, rebuildPreparationNanos,
                        rebuildPreparationMaxNanos, readyRebuilds, delayedRebuilds, graphUpdateNanos,
                        fenceWaitNanos, areasReleased, areaBuffersCreated,
                        builds, buildNanos, buildMaxNanos, gpuWaitNanos, presentWaitNanos));
                lastLogNanos = now;
                suppressedSpikes = 0;
            } else {
                suppressedSpikes++;
            }
        }

        // The reset runs whether or not a line was logged, so each spike line shows only its own
        // frame's costs.
        uploadPhaseNanos = 0;
        uploadedSections = 0;
        uploadedBytes = 0;
        graphUpdateNanos = 0;
        scheduleNanos = 0;
        rebuildPreparations = 0;
        rebuildPreparationNanos = 0;
        rebuildPreparationMaxNanos = 0;
        fenceWaitNanos = 0;
        reallocCount = 0;
        reallocCopiedBytes = 0;
        areasReleased = 0;
        areaBuffersCreated = 0;
        gpuWaitNanos = 0;
        presentWaitNanos = 0;

        // Runs after the reset and reads only the cumulative atomics and the renderer's own stats.
        logPeriodicBufferStats();
    }

    private static void logPeriodicBufferStats() {
        long now = System.nanoTime();
        // The timestamp is set before the null checks below, so when no renderer or section grid
        // exists the next attempt still waits a full 30 seconds.
        if (now - lastStatsLogNanos < STATS_INTERVAL_NANOS) {
            return;
        }
        lastStatsLogNanos = now;

        WorldRenderer worldRenderer = WorldRenderer.getInstance();
        if (worldRenderer == null || worldRenderer.getSectionGrid() == null) {
            return;
        }

        // The pressure summary appears only when adaptive chunk uploads are enabled in the config;
        // otherwise the line prints off.
        String adaptiveState = Initializer.CONFIG.adaptiveChunkUploads
                ? AdaptiveChunkUploadBudget.pressureSummary()
                : "off";
        Initializer.LOGGER.info("[ChunkDiag] buffers: {} | leafDirtySkips {} | rebuildDefers {} | adaptive {}",
                String.join(" | ", worldRenderer.getChunkAreaManager().getStats()),
                leafDirtySkips.get(),
                rebuildDefers.get(),
                adaptiveState);
    }

    static boolean isSpike(float frameMs) {
        return frameMs >= SPIKE_FRAME_MS;
    }

    static String formatSpikeLine(float frameMs, long gcDeltaMs, int suppressed,
                                  long uploadNanos, int sections, long stagedBytes, int pendingUploads,
                                  int reallocs, long reallocBytes,
                                  long schedNanos, int preparations, long preparationNanos,
                                  long preparationMaxNanos, int readyRebuildCount, int delayedRebuildCount, long graphNanos,
                                  long fenceNanos, int released, int created,
                                  int builds, long buildNanos, long buildMaxNanos,
                                  long gpuWaitNanos, long presentNanos) {
        // Nanos are divided by 1e6 to print milliseconds, and bytes are divided by 1024 in integer
        // division to print kilobytes. For example, 1,536,000 ns prints 1.54ms and 3000 bytes
        // prints 2KB.
        return String.format(
                "[ChunkDiag] spike %.1fms (gc %dms, +%d quiet): upload %.2fms %d sec %dKB uQ %d | realloc %dx %dKB | sched %.2fms prep %dx %.2fms max %.2fms rQ %d+%d | graph %.2fms | fence %.2fms | areas -%d +%d | build %dx %.1fms max %.1fms | gpuWait %.1fms | present %.1fms",
                frameMs, gcDeltaMs, suppressed, uploadNanos / 1e6, sections, stagedBytes / 1024, pendingUploads,
                reallocs, reallocBytes / 1024,
                schedNanos / 1e6, preparations, preparationNanos / 1e6, preparationMaxNanos / 1e6,
                readyRebuildCount, delayedRebuildCount,
                graphNanos / 1e6, fenceNanos / 1e6, released, created,
                builds, buildNanos / 1e6, buildMaxNanos / 1e6,
                gpuWaitNanos / 1e6, presentNanos / 1e6);
    }

    /** Total GC collection time elapsed since the previous call. */
    private static long sampleGcDeltaMs() {
        if (gcBeans == null) {
            gcBeans = ManagementFactory.getGarbageCollectorMXBeans();
        }

        long total = 0;
        // A bean reports -1 when its collection time is undefined, so only positive times are
        // summed.
        for (int i = 0; i < gcBeans.size(); i++) {
            long time = gcBeans.get(i).getCollectionTime();
            if (time > 0) {
                total += time;
            }
        }
        // The delta is clamped at 0, so a total smaller than the last sample never yields a
        // negative value.
        long delta = lastGcTimeMs < 0 ? 0 : total - lastGcTimeMs;
        lastGcTimeMs = total;
        return Math.max(0, delta);
    }
}
