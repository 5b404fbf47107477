/*
 * Holds fixed scheduling limits and pure helper functions for chunk building: clamping the
 * per-frame upload count, sizing the builder thread pool, returning fixed rebuild and upload
 * budgets, and deciding when low-priority tasks get a turn.
 */
package net.calnotix.render.optimization;

public final class ChunkSchedulingPolicy {
    public static final int MAX_BUILDER_THREADS = 8;
    public static final int MAX_CONSECUTIVE_HIGH_PRIORITY_TASKS = 8;
    public static final int MAX_PENDING_COMPILE_RESULTS = 64;
    public static final int MAX_QUEUED_BUILD_TASKS = 64;
    public static final int MAX_STALE_RESULTS_PER_FRAME = 32;
    public static final int MAX_REBUILD_QUEUE_SCANS_PER_FRAME = 64;
    public static final int MAX_DELAYED_REBUILD_PROMOTIONS_PER_FRAME = 64;
    public static final int MAX_FAILED_TASK_RECOVERIES_PER_FRAME = 16;
    public static final long REBUILD_COOLDOWN_NANOS = 250_000_000L;

    private static final int FIXED_REBUILD_SCHEDULES = 8;
    private static final long FIXED_REBUILD_TIME_BUDGET_NANOS = 1_000_000L;
    private static final long FIXED_UPLOAD_TIME_BUDGET_NANOS = 2_000_000L;
    private static final long FIXED_UPLOAD_BYTE_BUDGET = 8L * 1024L * 1024L;

    private ChunkSchedulingPolicy() {
    }

    /**
     * Keeps the upload count within 1 to 16: zero or negative settings still allow one upload, and
     * 40 becomes 16.
     */
    public static int clampUploadCeiling(int value) {
        return Math.max(1, Math.min(16, value));
    }

    public static int chooseBuilderThreadCount(int availableProcessors) {
        return chooseBuilderThreadCount(availableProcessors, false);
    }

    /**
     * Uses half the processors, or a quarter with an integrated server, clamped to 1 to 8. For
     * example, 12 processors give 6 threads, or 3 with the server; 2 processors with the server
     * give 0, which is raised to 1.
     */
    public static int chooseBuilderThreadCount(int availableProcessors, boolean integratedServer) {
        int processors = Math.max(1, availableProcessors);
        int divisor = integratedServer ? 4 : 2;
        return Math.max(1, Math.min(MAX_BUILDER_THREADS, processors / divisor));
    }

    /**
     * Negative pending counts give 0; otherwise the result is the pending count, capped at 8.
     */
    public static int fixedRebuildScheduleBudget(int pendingRebuilds) {
        return Math.min(Math.max(0, pendingRebuilds), FIXED_REBUILD_SCHEDULES);
    }

    public static long fixedRebuildTimeBudgetNanos(int pendingRebuilds) {
        return pendingRebuilds > 0 ? FIXED_REBUILD_TIME_BUDGET_NANOS : 0L;
    }

    public static long fixedUploadTimeBudgetNanos() {
        return FIXED_UPLOAD_TIME_BUDGET_NANOS;
    }

    public static long fixedUploadByteBudget() {
        return FIXED_UPLOAD_BYTE_BUDGET;
    }

    /**
     * Low-priority work runs when it has tasks and either no high-priority task is waiting or 8
     * high-priority tasks have run in a row, so a steady high-priority stream cannot starve it.
     */
    public static boolean shouldServeLowPriority(int consecutiveHighPriorityTasks,
                                                 boolean highPriorityAvailable,
                                                 boolean lowPriorityAvailable) {
        return lowPriorityAvailable && (!highPriorityAvailable
                || consecutiveHighPriorityTasks >= MAX_CONSECUTIVE_HIGH_PRIORITY_TASKS);
    }
}
