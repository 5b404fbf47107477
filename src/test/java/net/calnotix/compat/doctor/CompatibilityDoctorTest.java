/*
 * Tests CompatibilityDoctor.assess on snapshots built by hand from mod diagnostics, session issues
 * and an optional benchmark, against a settings snapshot of indirect draw, unique opaque layer and
 * render scale. Assertions check the recommendation ids in order, their subjects, counts, actions,
 * staged setting changes and impact. The cases cover a renderer conflict taking precedence, an
 * unavailable mod inventory, version advice, advice driven by session issues together with the
 * conservative troubleshooter, and stutter from a benchmark whose fingerprint matches the
 * snapshot's.
 */
package net.calnotix.compat.doctor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.calnotix.compat.CompatCategory;
import net.calnotix.compat.CompatMode;
import net.calnotix.compat.diagnostics.CompatDiagnosticsSnapshot;
import net.calnotix.compat.diagnostics.DiagnosticsSeverity;
import net.calnotix.compat.diagnostics.ModDiagnostic;
import net.calnotix.compat.diagnostics.RuntimeFlagDiagnostic;
import net.calnotix.compat.diagnostics.RuntimeFlagsDiagnostic;
import net.calnotix.compat.diagnostics.SessionIssueDiagnostic;
import net.calnotix.compat.diagnostics.SessionIssueType;
import net.calnotix.compat.diagnostics.SystemDiagnostic;
import net.calnotix.compat.diagnostics.VersionStatus;
import net.calnotix.diagnostics.benchmark.BenchmarkFingerprint;
import net.calnotix.diagnostics.benchmark.BenchmarkResult;
import org.junit.jupiter.api.Test;

class CompatibilityDoctorTest {
    /**
     * Used both as the snapshot's fingerprint and as the default benchmark fingerprint; a
     * benchmark built with a different fingerprint gives no stutter advice.
     */
    static final BenchmarkFingerprint SETTINGS =
            new BenchmarkFingerprint("minecraft:overworld", "singleplayer", 854, 480, 100, 12, 12, "FANCY", true, 120, 0, true, true);
    private static final DoctorSettingsSnapshot DEFAULTS = settings(true, true, 100);
    private static final RuntimeFlagDiagnostic OFF = new RuntimeFlagDiagnostic(false, false, true, false);

    /**
     * Pending lists settings marked pending in the snapshot; Set.of throws
     * IllegalArgumentException if one is named twice.
     */
    static DoctorSettingsSnapshot settings(boolean indirect, boolean unique, int scale, DoctorSetting... pending) {
        return new DoctorSettingsSnapshot(Map.of(DoctorSetting.INDIRECT_DRAW, DoctorValue.of(indirect),
                DoctorSetting.UNIQUE_OPAQUE_LAYER, DoctorValue.of(unique), DoctorSetting.RENDER_SCALE, DoctorValue.of(scale)),
                Set.of(pending));
    }

    static BenchmarkResult result(long runId, BenchmarkFingerprint fingerprint, double p95, int slow, int frames) {
        // Only runId, fingerprint, p95, slow frame count and frame total vary; the other figures
        // stay fixed.
        return new BenchmarkResult(runId, 0, fingerprint, 60, 40, 16.7, p95, 2, slow, frames, 10, Instant.EPOCH);
    }

    private static ModDiagnostic mod(String id, CompatMode mode, VersionStatus status, boolean relevant) {
        // The display name is the upper-cased id and the expected version is 2.1 only for a
        // mismatch, which yields subjects such as "JEI [jei] 1.0 -> 2.1.x".
        return new ModDiagnostic(id, id.toUpperCase(), "1.0", status == VersionStatus.VERSION_MISMATCH ? "2.1" : "",
                CompatCategory.GAMEPLAY_UI, mode, status, DiagnosticsSeverity.WARNING, relevant);
    }

    private static SessionIssueDiagnostic issue(SessionIssueType type) {
        // Each issue's key is its type name, at WARNING.
        return new SessionIssueDiagnostic(type, type.name(), DiagnosticsSeverity.WARNING);
    }

    private static List<DoctorRecommendation> assess(List<ModDiagnostic> mods, List<SessionIssueDiagnostic> issues,
                                                     Optional<BenchmarkResult> benchmark, DoctorSettingsSnapshot settings) {
        SystemDiagnostic system = new SystemDiagnostic("0.1.0", "1.20.1", "47.1.3", "gpu", "vendor", "1", "1.3", "cpu",
                "21", "Linux", "amd64", "3.2", 0);
        // The snapshot's own severity is fixed at WARNING and its render paths are empty;
        // recommendations come from the listed contents and the settings.
        CompatDiagnosticsSnapshot snapshot = new CompatDiagnosticsSnapshot(Instant.EPOCH, DiagnosticsSeverity.WARNING,
                system, new RuntimeFlagsDiagnostic(OFF, OFF, OFF, OFF), SETTINGS, mods, List.of(), issues, benchmark);
        return CompatibilityDoctor.assess(snapshot, settings).recommendations();
    }

    private static List<String> ids(List<DoctorRecommendation> recommendations) {
        return recommendations.stream().map(DoctorRecommendation::id).toList();
    }

    @Test
    void rendererConflictComesFirstAndSuppressesTroubleshooterAndStutterAdvice() {
        List<ModDiagnostic> mods = List.of(mod("sodium", CompatMode.INCOMPATIBLE, VersionStatus.VERSION_MISMATCH, true),
                mod("jei", CompatMode.OFF, VersionStatus.VERSION_MISMATCH, true));
        List<SessionIssueDiagnostic> issues = List.of(issue(SessionIssueType.TRAMPOLINE_FAULT));
        Optional<BenchmarkResult> stutter = Optional.of(result(1, SETTINGS, 40, 0, 600));

        List<DoctorRecommendation> withConflict = assess(mods, issues, stutter, DEFAULTS);
        // sodium's conflict is first and rated INCOMPATIBLE; the troubleshooter and stutter advice
        // are held back, and the version mismatch lists only jei although sodium also mismatches.
        assertEquals(List.of("renderer-conflict", "runtime-render-failure", "version-mismatch"), ids(withConflict));
        assertEquals(List.of("SODIUM [sodium] 1.0"), withConflict.getFirst().subjects());
        assertEquals(DiagnosticsSeverity.INCOMPATIBLE, withConflict.getFirst().severity());
        assertEquals(List.of("JEI [jei] 1.0 -> 2.1.x"), withConflict.get(2).subjects());

        // Without sodium, the troubleshooter and stutter advice appear, after the failure and
        // version advice.
        assertEquals(List.of("runtime-render-failure", "version-mismatch", "conservative-rendering-troubleshooter",
                "benchmark-stutter"), ids(assess(mods.subList(1, 2), issues, stutter, DEFAULTS)));
    }

    @Test
    void unavailableInventoryAsksForAnotherCapture() {
        List<DoctorRecommendation> recommendations = assess(List.of(),
                List.of(issue(SessionIssueType.MOD_INVENTORY_UNAVAILABLE)), Optional.empty(), DEFAULTS);
        assertEquals(List.of("mod-inventory-unavailable"), ids(recommendations));
        // Retry guidance comes before the copy-report action.
        assertEquals(List.of(new DoctorAction.Guidance(DoctorGuidance.RETRY_DIAGNOSTICS_CAPTURE), new DoctorAction.CopyReport()),
                recommendations.getFirst().actions());
    }

    @Test
    void versionMismatchAndUnknownVersionOfRelevantModsOnly() {
        List<ModDiagnostic> mods = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            mods.add(mod("mod" + i, CompatMode.OFF, VersionStatus.VERSION_MISMATCH, false));
        }
        mods.add(mod("journeymap", CompatMode.OFF, VersionStatus.UNKNOWN_VERSION, true));
        mods.add(mod("other", CompatMode.OFF, VersionStatus.UNKNOWN_VERSION, false));
        List<DoctorRecommendation> recommendations = assess(mods, List.of(), Optional.empty(), DEFAULTS);
        // Ten mismatched mods that are not compatibility relevant still give version-mismatch,
        // with eight subjects, two omitted and ten occurrences; unknown-version advice names only
        // the relevant journeymap, not other.
        assertEquals(List.of("version-mismatch", "unknown-recognized-version"), ids(recommendations));
        assertEquals(8, recommendations.getFirst().subjects().size());
        assertEquals(2, recommendations.getFirst().omittedSubjects());
        assertEquals(10, recommendations.getFirst().occurrences());
        assertEquals(List.of("JOURNEYMAP [journeymap] 1.0"), recommendations.get(1).subjects());
    }

    @Test
    void sessionIssuesDriveFailureAdviceAndTheTroubleshooterStagesOnlyNeededChanges() {
        List<SessionIssueDiagnostic> gaps = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            gaps.add(new SessionIssueDiagnostic(SessionIssueType.CONTRACT_GAP, "gap" + i, DiagnosticsSeverity.WARNING));
        }
        // A hundred keyed gaps plus a line for 50 more make 150 occurrences of gl-contract-gap.
        gaps.add(new SessionIssueDiagnostic(SessionIssueType.CONTRACT_GAP, "", DiagnosticsSeverity.WARNING, 50));
        gaps.add(issue(SessionIssueType.STUBBED_GL_ENTRYPOINT));
        // Indirect draw on, unique opaque layer off and pending, scale 75.
        List<DoctorRecommendation> recommendations = assess(List.of(), gaps, Optional.empty(),
                settings(true, false, 75, DoctorSetting.UNIQUE_OPAQUE_LAYER));
        // The stubbed entrypoint's advice ranks ahead of the contract-gap advice.
        assertEquals(List.of("missing-or-stubbed-entrypoint", "gl-contract-gap", "conservative-rendering-troubleshooter"),
                ids(recommendations));
        assertEquals(150, recommendations.get(1).occurrences());
        DoctorRecommendation troubleshooter = recommendations.get(2);
        DoctorAction.StageSettings staged = troubleshooter.stagedAction().orElseThrow();
        // Only settings away from the conservative values are staged: indirect draw true to false
        // and scale 75 to 100; the unique opaque layer, already off, gets no change.
        assertEquals(List.of(new DoctorSettingChange(DoctorSetting.INDIRECT_DRAW, DoctorValue.of(true), DoctorValue.of(false)),
                new DoctorSettingChange(DoctorSetting.RENDER_SCALE, DoctorValue.of(75), DoctorValue.of(100))), staged.changes());
        assertTrue(DoctorActionPolicy.isAllowed(staged));
        assertEquals(new DoctorImpact(ImpactRating.MEDIUM, ImpactRating.MEDIUM, false), troubleshooter.impact());

        // An external failure alone, or settings already conservative, give no troubleshooter.
        assertEquals(List.of("runtime-render-failure"), ids(assess(List.of(),
                List.of(issue(SessionIssueType.EXTERNAL_FAILURE)), Optional.empty(), DEFAULTS)));
        assertEquals(List.of("runtime-render-failure"), ids(assess(List.of(),
                List.of(issue(SessionIssueType.TRAMPOLINE_FAULT)), Optional.empty(), settings(false, false, 100))));
        // A chunk build failure alone produces no recommendation.
        assertEquals(List.of(), ids(assess(List.of(), List.of(issue(SessionIssueType.CHUNK_BUILD_FAILURE)),
                Optional.empty(), DEFAULTS)));
    }

    @Test
    void stutterIsReportedOnlyFromAFreshBenchmark() {
        BenchmarkFingerprint other = new BenchmarkFingerprint("minecraft:overworld", "singleplayer", 854, 480, 50, 12, 12,
                "FANCY", true, 120, 0, true, true);
        // p95 33.4 with no slow frames is stutter, and so are 10 slow frames in 1000 at p95 20; 9
        // in 1000 at p95 20 is not.
        assertEquals(List.of("benchmark-stutter"), ids(assess(List.of(), List.of(),
                Optional.of(result(1, SETTINGS, 33.4, 0, 600)), DEFAULTS)));
        assertEquals(List.of("benchmark-stutter"), ids(assess(List.of(), List.of(),
                Optional.of(result(1, SETTINGS, 20, 10, 1000)), DEFAULTS)));
        assertEquals(List.of(), ids(assess(List.of(), List.of(), Optional.of(result(1, SETTINGS, 20, 9, 1000)), DEFAULTS)));
        // Its fifth fingerprint value is 50 instead of 100, so even p95 40 with 50 slow frames
        // gives no advice.
        assertEquals(List.of(), ids(assess(List.of(), List.of(), Optional.of(result(1, other, 40, 50, 600)), DEFAULTS)));
    }
}
