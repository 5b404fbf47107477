/*
 * Immutable result of one diagnostics capture. The compact constructor rejects null components and
 * a negative world session id, and copies the three lists, so later changes to the caller's lists
 * do not show here. A world session id of 0 means no world provenance. benchmarkIsStale combines
 * the benchmark's own settings check with a world session comparison. count tallies mods only, not
 * render paths or session issues.
 */
package net.calnotix.compat.diagnostics;

import java.time.Instant;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.calnotix.diagnostics.benchmark.BenchmarkFingerprint;
import net.calnotix.diagnostics.benchmark.BenchmarkResult;

public record CompatDiagnosticsSnapshot(
        Instant capturedAt,
        DiagnosticsSeverity severity,
        SystemDiagnostic system,
        RuntimeFlagsDiagnostic runtimeFlags,
        BenchmarkFingerprint currentSettings,
        long worldSessionId,
        List<ModDiagnostic> mods,
        List<RenderPathDiagnostic> renderPaths,
        List<SessionIssueDiagnostic> sessionIssues,
        Optional<BenchmarkResult> latestBenchmark) {

    public CompatDiagnosticsSnapshot {
        capturedAt = Objects.requireNonNull(capturedAt, "capturedAt");
        severity = Objects.requireNonNull(severity, "severity");
        system = Objects.requireNonNull(system, "system");
        runtimeFlags = Objects.requireNonNull(runtimeFlags, "runtimeFlags");
        currentSettings = Objects.requireNonNull(currentSettings, "currentSettings");
        // Zero is allowed and acts as "no world session"; benchmarkIsStale relies on that.
        if (worldSessionId < 0L) throw new IllegalArgumentException("worldSessionId must not be negative");
        // List.copyOf also throws on a null list or a null element.
        mods = List.copyOf(mods);
        renderPaths = List.copyOf(renderPaths);
        sessionIssues = List.copyOf(sessionIssues);
        latestBenchmark = Objects.requireNonNull(latestBenchmark, "latestBenchmark");
    }

    /**
     * Legacy shape without a world session id; it delegates with 0.
     */
    public CompatDiagnosticsSnapshot(
            Instant capturedAt, DiagnosticsSeverity severity, SystemDiagnostic system,
            RuntimeFlagsDiagnostic runtimeFlags, BenchmarkFingerprint currentSettings,
            List<ModDiagnostic> mods, List<RenderPathDiagnostic> renderPaths,
            List<SessionIssueDiagnostic> sessionIssues, Optional<BenchmarkResult> latestBenchmark) {
        this(capturedAt, severity, system, runtimeFlags, currentSettings, 0L,
                mods, renderPaths, sessionIssues, latestBenchmark);
    }

    /**
     * Stale when the result's settings differ from currentSettings, or when either side has a
     * positive world session id and the two ids differ. Snapshot 0 and result 0 leave the settings
     * check alone; snapshot 7 with result 3, or snapshot 0 with result 5, is stale.
     */
    public boolean benchmarkIsStale(BenchmarkResult result) {
        Objects.requireNonNull(result, "result");
        var validWorldProvenance = worldSessionId > 0L || result.worldSessionId() > 0L;
        return result.isStale(currentSettings)
                || (validWorldProvenance && result.worldSessionId() != worldSessionId);
    }

    /**
     * Counts mods only; render paths and session issues are not included.
     */
    public long count(DiagnosticsSeverity severity) {
        return mods.stream().filter(mod -> mod.severity() == severity).count();
    }
}
