/*
 * Lifecycle stages of a benchmark, from unavailable to finished outcomes.
 */
package net.calnotix.diagnostics.benchmark;

/** Benchmark lifecycle states. */
public enum BenchmarkState {
    UNAVAILABLE,
    IDLE,
    COUNTDOWN,
    RUNNING,
    COMPLETED,
    CANCELLED,
    FAILED
}
