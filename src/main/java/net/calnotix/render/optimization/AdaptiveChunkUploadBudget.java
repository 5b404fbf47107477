/*
 * Turns per-frame chunk upload time, GPU backpressure and rebuild preparation time into pressure
 * levels 0 to 2 that shrink upload and rebuild budgets. Callers add time through the record
 * methods during a frame. recordFrameTimeMs then folds the totals into the three levels and clears
 * them, so it must run once per frame, after that frame's recording. The budget methods only read
 * the levels: upload budgets use the higher of upload and GPU pressure, and rebuild budgets use
 * rebuild pressure alone. reset returns all state to zero pressure.
 */
package net.calnotix.render.optimization;

public final class AdaptiveChunkUploadBudget {
    private static final int PRESSURE_NONE = 0;
    private static final int PRESSURE_MODERATE = 1;
    private static final int PRESSURE_HIGH = 2;

    /**
     * Per-frame upload work of 2 ms reaches moderate pressure, and 4 ms jumps straight to high.
     */
    private static final long UPLOAD_SOFT_LIMIT_NANOS = 2_000_000L;
    private static final long UPLOAD_HARD_LIMIT_NANOS = 4_000_000L;
    private static final long GPU_BACKPRESSURE_SOFT_LIMIT_NANOS = 4_000_000L;
    private static final long GPU_BACKPRESSURE_HARD_LIMIT_NANOS = 12_000_000L;
    private static final long REBUILD_SOFT_LIMIT_NANOS = 1_000_000L;
    private static final long REBUILD_HARD_LIMIT_NANOS = 2_000_000L;

    /**
     * Number of frames after the last upload work during which GPU backpressure still counts.
     */
    private static final int RECENT_UPLOAD_ACTIVITY_FRAMES = 4;
    private static final long NORMAL_UPLOAD_TIME_BUDGET_NANOS = 2_000_000L;
    private static final long MODERATE_UPLOAD_TIME_BUDGET_NANOS = 1_500_000L;
    private static final long HIGH_UPLOAD_TIME_BUDGET_NANOS = 1_000_000L;
    private static final long NORMAL_UPLOAD_BYTE_BUDGET = 6L * 1024L * 1024L;
    private static final long MODERATE_UPLOAD_BYTE_BUDGET = 4L * 1024L * 1024L;
    private static final long HIGH_UPLOAD_BYTE_BUDGET = 3L * 1024L * 1024L;

    private static final int NORMAL_REBUILD_SCHEDULES = 8;
    private static final int MODERATE_REBUILD_SCHEDULES = 6;
    private static final int HIGH_REBUILD_SCHEDULES = 4;
    private static final long NORMAL_REBUILD_TIME_BUDGET_NANOS = 1_000_000L;
    private static final long MODERATE_REBUILD_TIME_BUDGET_NANOS = 750_000L;
    private static final long HIGH_REBUILD_TIME_BUDGET_NANOS = 500_000L;

    private static long frameUploadWorkNanos;
    private static long frameGpuBackpressureNanos;
    private static long frameRebuildPreparationNanos;
    private static int uploadPressure;
    private static int gpuPressure;
    private static int rebuildPressure;
    /**
     * Countdown set to 4 on any frame with upload work and decremented on frames without; it gates
     * recordGpuBackpressure.
     */
    private static int recentUploadActivityFrames;

    private AdaptiveChunkUploadBudget() {
    }

    public static void recordUploadWork(long nanos) {
        if (nanos > 0L) {
            frameUploadWorkNanos = saturatingAdd(frameUploadWorkNanos, nanos);
        }
    }

    public static void recordRebuildPreparation(long nanos) {
        if (nanos > 0L) {
            frameRebuildPreparationNanos = saturatingAdd(frameRebuildPreparationNanos, nanos);
        }
    }

    public static void recordGpuBackpressure(long nanos) {
        // Backpressure counts only when uploads ran this frame or within the last four frames, so
        // GPU waits while no uploads happen do not raise pressure.
        if (nanos > 0L && (frameUploadWorkNanos > 0L || recentUploadActivityFrames > 0)) {
            frameGpuBackpressureNanos = saturatingAdd(frameGpuBackpressureNanos, nanos);
        }
    }

    public static void recordFrameTimeMs(float frameTimeMs) {
        // Non-finite or non-positive frame times return early without clearing, so their totals
        // carry into the next valid call.
        if (!Float.isFinite(frameTimeMs) || frameTimeMs <= 0.0F) {
            return;
        }

        uploadPressure = nextPressure(uploadPressure, frameUploadWorkNanos,
                UPLOAD_SOFT_LIMIT_NANOS, UPLOAD_HARD_LIMIT_NANOS);
        gpuPressure = nextPressure(gpuPressure, frameGpuBackpressureNanos,
                GPU_BACKPRESSURE_SOFT_LIMIT_NANOS, GPU_BACKPRESSURE_HARD_LIMIT_NANOS);
        rebuildPressure = nextPressure(rebuildPressure, frameRebuildPreparationNanos,
                REBUILD_SOFT_LIMIT_NANOS, REBUILD_HARD_LIMIT_NANOS);
        // Checked before the totals are cleared below, so the countdown sees this frame's upload
        // work.
        if (frameUploadWorkNanos > 0L) {
            recentUploadActivityFrames = RECENT_UPLOAD_ACTIVITY_FRAMES;
        } else if (recentUploadActivityFrames > 0) {
            recentUploadActivityFrames--;
        }

        frameUploadWorkNanos = 0L;
        frameGpuBackpressureNanos = 0L;
        frameRebuildPreparationNanos = 0L;
    }

    public static int chooseBudget(int configuredUploadsPerFrame) {
        return chooseBudget(configuredUploadsPerFrame, 0);
    }

    /**
     * Example with ceiling 16: high pressure gives min(16, max(4, 8)) = 8 and moderate gives
     * min(16, max(6, 12)) = 12. With ceiling 4 the outer min caps both results at 4, so pressure
     * never pushes the budget above the clamped ceiling.
     */
    public static int chooseBudget(int configuredUploadsPerFrame, int pendingUploads) {
        int ceiling = ChunkSchedulingPolicy.clampUploadCeiling(configuredUploadsPerFrame);
        int effectivePressure = effectiveUploadPressure();
        // With nothing pending there is nothing to throttle, so the full clamped ceiling is
        // returned.
        if (pendingUploads <= 0 || effectivePressure == PRESSURE_NONE) {
            return ceiling;
        }

        return effectivePressure == PRESSURE_HIGH
                ? Math.min(ceiling, Math.max(4, (ceiling + 1) / 2))
                : Math.min(ceiling, Math.max(6, (ceiling * 3 + 3) / 4));
    }

    public static long uploadTimeBudgetNanos() {
        return uploadTimeBudgetNanos(0);
    }

    public static long uploadTimeBudgetNanos(int pendingUploads) {
        return switch (effectiveUploadPressure()) {
            case PRESSURE_HIGH -> HIGH_UPLOAD_TIME_BUDGET_NANOS;
            case PRESSURE_MODERATE -> MODERATE_UPLOAD_TIME_BUDGET_NANOS;
            default -> NORMAL_UPLOAD_TIME_BUDGET_NANOS;
        };
    }

    public static long uploadByteBudget() {
        return switch (effectiveUploadPressure()) {
            case PRESSURE_HIGH -> HIGH_UPLOAD_BYTE_BUDGET;
            case PRESSURE_MODERATE -> MODERATE_UPLOAD_BYTE_BUDGET;
            default -> NORMAL_UPLOAD_BYTE_BUDGET;
        };
    }

    /**
     * The result never exceeds the pending count: 3 pending with no pressure gives min(3, 8) = 3,
     * and 20 pending under high pressure gives 4.
     */
    public static int chooseRebuildScheduleBudget(int pendingRebuilds) {
        if (pendingRebuilds <= 0) {
            return 0;
        }

        var budget = switch (rebuildPressure) {
            case PRESSURE_HIGH -> HIGH_REBUILD_SCHEDULES;
            case PRESSURE_MODERATE -> MODERATE_REBUILD_SCHEDULES;
            default -> NORMAL_REBUILD_SCHEDULES;
        };
        return Math.min(pendingRebuilds, budget);
    }

    public static long chooseRebuildScheduleTimeBudgetNanos(int pendingRebuilds) {
        if (pendingRebuilds <= 0) {
            return 0L;
        }

        return switch (rebuildPressure) {
            case PRESSURE_HIGH -> HIGH_REBUILD_TIME_BUDGET_NANOS;
            case PRESSURE_MODERATE -> MODERATE_REBUILD_TIME_BUDGET_NANOS;
            default -> NORMAL_REBUILD_TIME_BUDGET_NANOS;
        };
    }

    /**
     * Compact status text such as U1 G0 R2, used by the periodic diagnostics line.
     */
    public static String pressureSummary() {
        return "U" + uploadPressure + " G" + gpuPressure + " R" + rebuildPressure;
    }

    public static void reset() {
        frameUploadWorkNanos = 0L;
        frameGpuBackpressureNanos = 0L;
        frameRebuildPreparationNanos = 0L;
        uploadPressure = PRESSURE_NONE;
        gpuPressure = PRESSURE_NONE;
        rebuildPressure = PRESSURE_NONE;
        recentUploadActivityFrames = 0;
    }

    /**
     * GPU backpressure throttles uploads as strongly as CPU upload time does.
     */
    private static int effectiveUploadPressure() {
        return Math.max(uploadPressure, gpuPressure);
    }

    /**
     * Pressure rises at once but falls by only one level per calm frame. From HIGH, a 3 ms frame
     * (between the soft and hard limits) keeps HIGH; a frame under the soft limit drops it to
     * MODERATE, and another drops it to NONE.
     */
    private static int nextPressure(int currentPressure, long workNanos, long softLimitNanos, long hardLimitNanos) {
        if (workNanos >= hardLimitNanos) {
            return PRESSURE_HIGH;
        }
        if (workNanos >= softLimitNanos) {
            return Math.max(PRESSURE_MODERATE, currentPressure);
        }
        return Math.max(PRESSURE_NONE, currentPressure - 1);
    }

    /**
     * Clamps at Long.MAX_VALUE instead of wrapping negative; the callers only pass positive nanos
     * onto totals that start at zero.
     */
    private static long saturatingAdd(long left, long right) {
        if (Long.MAX_VALUE - left < right) {
            return Long.MAX_VALUE;
        }
        return left + right;
    }
}
