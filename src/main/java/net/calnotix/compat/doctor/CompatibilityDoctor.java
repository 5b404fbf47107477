/*
 * Turns a compatibility diagnostics snapshot and the current Doctor settings into a sorted list of
 * recommendations. assess runs a fixed series of checks over the snapshot's mods, session issues
 * and latest benchmark. Each check that finds something adds one recommendation through
 * recommendation, which cleans up and caps the subject list. A renderer conflict also suppresses
 * the conservative-settings troubleshooter and the stutter check, and incompatible mods are kept
 * out of the version checks. The troubleshooter's staged changes come from conservativeChanges,
 * which compares the current values in the settings snapshot with fixed targets.
 */
package net.calnotix.compat.doctor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import net.calnotix.compat.CompatMode;
import net.calnotix.compat.diagnostics.CompatDiagnosticsSnapshot;
import net.calnotix.compat.diagnostics.DiagnosticsSeverity;
import net.calnotix.compat.diagnostics.ModDiagnostic;
import net.calnotix.compat.diagnostics.SessionIssueDiagnostic;
import net.calnotix.compat.diagnostics.SessionIssueType;
import net.calnotix.compat.diagnostics.VersionStatus;
import net.calnotix.diagnostics.benchmark.BenchmarkResult;

public final class CompatibilityDoctor {
    /**
     * Upper bound on the subjects listed in one recommendation. recommendation keeps the first
     * eight after sorting and reports the rest only as a count.
     */
    private static final int MAX_SUBJECTS = 8;
    /**
     * A benchmark whose 95th-percentile frame time is at or above this many milliseconds counts as
     * stuttering in showsStutter, whatever its count of slow frames.
     */
    private static final double STUTTER_P95_MS = 33.33;
    /**
     * Sorts the most severe first (higher severity ordinal first), then higher rule rank first,
     * then id ascending, so recommendations with equal severity and rank still come out in a fixed
     * order. Inside thenComparing only the rank comparator is reversed, while the severity
     * comparator is reversed as a whole before it.
     */
    private static final Comparator<DoctorRecommendation> ORDER = Comparator
            .comparingInt((DoctorRecommendation recommendation) -> recommendation.severity().ordinal()).reversed()
            .thenComparing(Comparator.comparingInt((DoctorRecommendation recommendation) -> recommendation.rule().rank()).reversed())
            .thenComparing(DoctorRecommendation::id);

    private CompatibilityDoctor() {}

    /**
     * Both arguments must be non-null. Each check below adds at most one recommendation, and the
     * list is sorted only at the end, so the order of the checks does not decide the output order.
     */
    public static DoctorAssessment assess(CompatDiagnosticsSnapshot snapshot, DoctorSettingsSnapshot settings) {
        Objects.requireNonNull(snapshot, "snapshot");
        Objects.requireNonNull(settings, "settings");
        List<DoctorRecommendation> recommendations = new ArrayList<>();
        // Mods whose policy mode is INCOMPATIBLE. Any such mod makes this a renderer conflict,
        // which later gates the troubleshooter and the benchmark check.
        List<ModDiagnostic> rendererConflicts = snapshot.mods().stream()
                .filter(mod -> mod.policyMode() == CompatMode.INCOMPATIBLE)
                .toList();
        boolean hasRendererConflict = !rendererConflicts.isEmpty();

        if (hasRendererConflict) {
            // The occurrence count is the number of conflicting mods, while the subject list may
            // show fewer after deduplication and the eight-subject cap.
            recommendations.add(recommendation(
                    "renderer-conflict",
                    DoctorRule.INCOMPATIBLE_RENDERER_MOD,
                    DiagnosticsSeverity.INCOMPATIBLE,
                    DoctorConfidence.HIGH,
                    rendererConflicts.stream().map(CompatibilityDoctor::modSubject).toList(),
                    rendererConflicts.size(),
                    DoctorImpact.none(),
                    List.of(new DoctorAction.Guidance(DoctorGuidance.REMOVE_RENDERER_REPLACEMENT), new DoctorAction.CopyReport())));
        }

        List<SessionIssueDiagnostic> inventoryFailures = issues(snapshot, SessionIssueType.MOD_INVENTORY_UNAVAILABLE);
        if (!inventoryFailures.isEmpty()) {
            // Severity is the worst of the matching issues rather than a fixed level, unlike the
            // mod-based checks further down.
            recommendations.add(recommendation(
                    "mod-inventory-unavailable",
                    DoctorRule.MOD_INVENTORY_UNAVAILABLE,
                    maxSeverity(inventoryFailures),
                    DoctorConfidence.HIGH,
                    List.of(),
                    occurrences(inventoryFailures),
                    DoctorImpact.none(),
                    List.of(new DoctorAction.Guidance(DoctorGuidance.RETRY_DIAGNOSTICS_CAPTURE), new DoctorAction.CopyReport())));
        }

        // Trampoline faults and external failures share one recommendation. Only trampoline faults
        // later count as a graphics contract issue.
        List<SessionIssueDiagnostic> runtimeFailures = snapshot.sessionIssues().stream()
                .filter(issue -> issue.type() == SessionIssueType.TRAMPOLINE_FAULT
                        || issue.type() == SessionIssueType.EXTERNAL_FAILURE)
                .toList();
        if (!runtimeFailures.isEmpty()) {
            recommendations.add(recommendation(
                    "runtime-render-failure",
                    DoctorRule.RUNTIME_RENDER_FAILURE,
                    maxSeverity(runtimeFailures),
                    DoctorConfidence.HIGH,
                    List.of(),
                    occurrences(runtimeFailures),
                    DoctorImpact.none(),
                    List.of(new DoctorAction.Guidance(DoctorGuidance.UPDATE_OR_REPORT_MOD), new DoctorAction.CopyReport())));
        }

        List<SessionIssueDiagnostic> entrypointIssues = snapshot.sessionIssues().stream()
                .filter(issue -> issue.type() == SessionIssueType.MISSING_GL_ENTRYPOINT
                        || issue.type() == SessionIssueType.STUBBED_GL_ENTRYPOINT)
                .toList();
        if (!entrypointIssues.isEmpty()) {
            recommendations.add(recommendation(
                    "missing-or-stubbed-entrypoint",
                    DoctorRule.MISSING_OR_STUBBED_GL_ENTRYPOINT,
                    maxSeverity(entrypointIssues),
                    DoctorConfidence.HIGH,
                    List.of(),
                    occurrences(entrypointIssues),
                    DoctorImpact.none(),
                    List.of(new DoctorAction.Guidance(DoctorGuidance.UPDATE_OR_REPORT_MOD), new DoctorAction.CopyReport())));
        }

        List<SessionIssueDiagnostic> contractGaps = issues(snapshot, SessionIssueType.CONTRACT_GAP);
        if (!contractGaps.isEmpty()) {
            recommendations.add(recommendation(
                    "gl-contract-gap",
                    DoctorRule.GL_CONTRACT_GAP,
                    maxSeverity(contractGaps),
                    DoctorConfidence.MEDIUM,
                    List.of(),
                    occurrences(contractGaps),
                    DoctorImpact.none(),
                    List.of(new DoctorAction.Guidance(DoctorGuidance.UPDATE_OR_REPORT_MOD), new DoctorAction.CopyReport())));
        }

        // Incompatible mods are excluded, so a mod already listed as a renderer conflict is not
        // reported again as a version problem.
        List<ModDiagnostic> versionMismatches = snapshot.mods().stream()
                .filter(mod -> mod.policyMode() != CompatMode.INCOMPATIBLE)
                .filter(mod -> mod.versionStatus() == VersionStatus.VERSION_MISMATCH)
                .toList();
        if (!versionMismatches.isEmpty()) {
            // Subjects here come from versionSubject, which appends the expected version to the
            // mod description.
            recommendations.add(recommendation(
                    "version-mismatch",
                    DoctorRule.VERSION_MISMATCH,
                    DiagnosticsSeverity.WARNING,
                    DoctorConfidence.HIGH,
                    versionMismatches.stream().map(CompatibilityDoctor::versionSubject).toList(),
                    versionMismatches.size(),
                    DoctorImpact.none(),
                    List.of(new DoctorAction.Guidance(DoctorGuidance.UPDATE_OR_ROLL_BACK_VERSION))));
        }

        // Unlike the mismatch check, this one only considers mods flagged compatibilityRelevant.
        List<ModDiagnostic> unknownVersions = snapshot.mods().stream()
                .filter(mod -> mod.policyMode() != CompatMode.INCOMPATIBLE)
                .filter(ModDiagnostic::compatibilityRelevant)
                .filter(mod -> mod.versionStatus() == VersionStatus.UNKNOWN_VERSION)
                .toList();
        if (!unknownVersions.isEmpty()) {
            recommendations.add(recommendation(
                    "unknown-recognized-version",
                    DoctorRule.UNKNOWN_RECOGNIZED_VERSION,
                    DiagnosticsSeverity.WARNING,
                    DoctorConfidence.MEDIUM,
                    unknownVersions.stream().map(CompatibilityDoctor::modSubject).toList(),
                    unknownVersions.size(),
                    DoctorImpact.none(),
                    List.of(new DoctorAction.Guidance(DoctorGuidance.VERIFY_MOD_VERSION))));
        }

        // External failures alone do not trigger the troubleshooter. Contract gaps, missing or
        // stubbed entry points, or at least one trampoline fault do.
        boolean hasGraphicsContractIssue = !contractGaps.isEmpty()
                || !entrypointIssues.isEmpty()
                || runtimeFailures.stream().anyMatch(issue -> issue.type() == SessionIssueType.TRAMPOLINE_FAULT);
        if (hasGraphicsContractIssue && !hasRendererConflict) {
            // The list is empty when every target already holds, is pending, or has no current
            // value of the matching type. No troubleshooter is added then, and StageSettings would
            // reject an empty list anyway.
            List<DoctorSettingChange> changes = conservativeChanges(settings);
            if (!changes.isEmpty()) {
                List<DoctorAction> actions = List.of(
                        new DoctorAction.Guidance(DoctorGuidance.TRY_CONSERVATIVE_SETTINGS),
                        new DoctorAction.StageSettings(DoctorActionPolicy.CONSERVATIVE_RENDERING_ACTION, changes));
                // Occurrences is fixed at 1 because this recommendation follows from other
                // findings rather than from counted issues.
                recommendations.add(recommendation(
                        "conservative-rendering-troubleshooter",
                        DoctorRule.CONSERVATIVE_RENDERING_TROUBLESHOOTER,
                        DiagnosticsSeverity.NOTICE,
                        DoctorConfidence.LOW,
                        List.of(),
                        1,
                        conservativeImpact(settings),
                        actions));
            }
        }

        if (!hasRendererConflict) {
            // Uses the latest benchmark only if the snapshot does not consider it stale and it
            // shows stutter. The occurrence count is the slow-frame count, raised to 1 when only
            // the p95 frame time flagged stutter.
            snapshot.latestBenchmark()
                    .filter(result -> !snapshot.benchmarkIsStale(result))
                    .filter(CompatibilityDoctor::showsStutter)
                    .ifPresent(result -> recommendations.add(recommendation(
                            "benchmark-stutter",
                            DoctorRule.BENCHMARK_STUTTER,
                            DiagnosticsSeverity.NOTICE,
                            DoctorConfidence.MEDIUM,
                            List.of(),
                            Math.max(1, result.framesOver50Ms()),
                            new DoctorImpact(ImpactRating.LOW, ImpactRating.NONE, false),
                            List.of(new DoctorAction.Guidance(DoctorGuidance.RETEST_PERFORMANCE_IN_SAME_SCENE)))));
        }

        recommendations.sort(ORDER);
        return new DoctorAssessment(snapshot.capturedAt(), recommendations);
    }

    /**
     * Builds up to three staged changes in a fixed order: indirect draw off, unique opaque layer
     * off, render scale 100. Returns an unmodifiable copy, which may be empty.
     */
    private static List<DoctorSettingChange> conservativeChanges(DoctorSettingsSnapshot settings) {
        List<DoctorSettingChange> changes = new ArrayList<>(3);
        addChange(settings, changes, DoctorSetting.INDIRECT_DRAW, DoctorValue.of(false));
        addChange(settings, changes, DoctorSetting.UNIQUE_OPAQUE_LAYER, DoctorValue.of(false));
        addChange(settings, changes, DoctorSetting.RENDER_SCALE, DoctorValue.of(100));
        return List.copyOf(changes);
    }

    /**
     * Rates the cost of the conservative changes from the current render scale, using 100 when the
     * value is missing or not an integer. Scale 40 gives HIGH scale and HIGH performance impact,
     * 75 gives MEDIUM for both, and 100 or more gives NONE for scale with MEDIUM performance.
     */
    private static DoctorImpact conservativeImpact(DoctorSettingsSnapshot settings) {
        int renderScale = settings.value(DoctorSetting.RENDER_SCALE)
                .filter(DoctorValue.IntegerValue.class::isInstance)
                .map(DoctorValue.IntegerValue.class::cast)
                .map(DoctorValue.IntegerValue::value)
                .orElse(100);
        ImpactRating scaleImpact = renderScale <= 50
                ? ImpactRating.HIGH
                : renderScale < 100 ? ImpactRating.MEDIUM : ImpactRating.NONE;
        ImpactRating performance = scaleImpact == ImpactRating.HIGH ? ImpactRating.HIGH : ImpactRating.MEDIUM;
        return new DoctorImpact(performance, scaleImpact, false);
    }

    private static void addChange(
            DoctorSettingsSnapshot settings,
            List<DoctorSettingChange> changes,
            DoctorSetting setting,
            DoctorValue target) {
        // A setting that already has a pending change is left alone, so no second change is staged
        // over it.
        if (settings.pendingSettings().contains(setting)) return;
        // Adds a change only when a current value exists, has the same DoctorValue class as the
        // target and differs from it. The current value becomes the change's expected value.
        settings.value(setting)
                .filter(current -> current.getClass() == target.getClass())
                .filter(current -> !current.equals(target))
                .ifPresent(current -> changes.add(new DoctorSettingChange(setting, current, target)));
    }

    /**
     * Example: 1000 frames give a threshold of max(3, 10) = 10 slow frames, and 120 frames give
     * ceil(1.2) = 2, raised to the floor of 3.
     */
    private static boolean showsStutter(BenchmarkResult result) {
        int stutterThreshold = Math.max(3, (int) Math.ceil(result.frameCount() * 0.01));
        return result.p95FrameTimeMs() >= STUTTER_P95_MS || result.framesOver50Ms() >= stutterThreshold;
    }

    private static List<SessionIssueDiagnostic> issues(CompatDiagnosticsSnapshot snapshot, SessionIssueType type) {
        return snapshot.sessionIssues().stream().filter(issue -> issue.type() == type).toList();
    }

    /**
     * Each issue counts as 1, or as its omittedCount when truncated. For example, one plain issue
     * and one truncated issue with omittedCount 40 give 41. The sum is clamped between 1 and
     * Integer.MAX_VALUE before the cast.
     */
    private static int occurrences(List<SessionIssueDiagnostic> issues) {
        long total = issues.stream()
                .mapToLong(issue -> issue.truncated() ? issue.omittedCount() : 1L)
                .sum();
        return (int) Math.min(Integer.MAX_VALUE, Math.max(1L, total));
    }

    /**
     * Folds the severities with DiagnosticsSeverity.max starting from HEALTHY, so an empty list
     * would yield HEALTHY. Callers only pass non-empty lists.
     */
    private static DiagnosticsSeverity maxSeverity(List<SessionIssueDiagnostic> issues) {
        return issues.stream()
                .map(SessionIssueDiagnostic::severity)
                .reduce(DiagnosticsSeverity.HEALTHY, DiagnosticsSeverity::max);
    }

    private static String modSubject(ModDiagnostic mod) {
        return mod.displayName() + " [" + mod.id() + "] " + mod.version();
    }

    private static String versionSubject(ModDiagnostic mod) {
        // A blank expected prefix shows as ?, and any other prefix P shows as P.x after the arrow.
        String expected = mod.expectedVersionPrefix().isBlank()
                ? "?"
                : mod.expectedVersionPrefix() + ".x";
        return modSubject(mod) + " -> " + expected;
    }

    private static DoctorRecommendation recommendation(
            String id,
            DoctorRule rule,
            DiagnosticsSeverity severity,
            DoctorConfidence confidence,
            Collection<String> subjects,
            int occurrences,
            DoctorImpact impact,
            List<DoctorAction> actions) {
        // Drops null and blank subjects and duplicates, then sorts them case-insensitively.
        // Natural order breaks ties, so subjects that differ only in case still come out in the
        // same order every time.
        List<String> sorted = subjects.stream()
                .filter(Objects::nonNull)
                .filter(subject -> !subject.isBlank())
                .distinct()
                .sorted(String.CASE_INSENSITIVE_ORDER.thenComparing(Comparator.naturalOrder()))
                .toList();
        // Example: 11 subjects left after filtering keep the first 8 and report 3 as hidden. The
        // occurrence count is raised to at least 1 separately from the subjects.
        int retained = Math.min(MAX_SUBJECTS, sorted.size());
        return new DoctorRecommendation(
                id,
                rule,
                severity,
                confidence,
                sorted.subList(0, retained),
                sorted.size() - retained,
                Math.max(1, occurrences),
                impact,
                actions);
    }
}
