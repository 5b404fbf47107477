package net.calnotix.diagnostics.benchmark;

/** Reasons explaining why a benchmark stopped outside the normal completion path. */
public enum BenchmarkCancelReason {
    /**
     * NONE marks a run that was not cancelled, including a completed one.
     */
    NONE,
    WORLD_CHANGED,
    SCREEN_OPENED,
    PAUSED,
    FOCUS_LOST,
    INVALID_CLIENT,
    SETTINGS_CHANGED,
    EXPLICIT,
    TOO_FEW_FRAMES
}
