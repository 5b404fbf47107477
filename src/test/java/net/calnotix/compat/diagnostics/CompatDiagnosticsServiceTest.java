/*
 * Tests the static parts of CompatDiagnosticsService: mod classification, version classification,
 * snapshot building and live capture. The helpers hold every input fixed except the one under
 * test: system varies only the GPU name, paths puts the given mode on SKY and OFF on every other
 * path, and severity keeps only the snapshot's overall rating. capture reads the shared
 * GlEmulationLog, so its test counts gaps against what the log reports rather than what it
 * recorded.
 */
package net.calnotix.compat.diagnostics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.calnotix.compat.CompatMode;
import net.calnotix.compat.diagnostics.CompatDiagnosticsService.InventoryMod;
import net.calnotix.compat.path.RenderPath;
import net.calnotix.compat.path.RenderPathOwnership.PathState;
import net.calnotix.diagnostics.benchmark.BenchmarkFingerprint;
import net.calnotix.gl.GlEmulationLog;
import org.junit.jupiter.api.Test;

class CompatDiagnosticsServiceTest {
    private static final RuntimeFlagDiagnostic OFF = new RuntimeFlagDiagnostic(false, false, true, false);

    private static SystemDiagnostic system(String gpu) {
        // The GPU name is the only argument that varies; passing CompatDiagnosticsService.UNKNOWN
        // gives the missing-detail case.
        return new SystemDiagnostic("0.1.0", "1.20.1", "47.1.3", gpu, "vendor", "1", "1.3", "cpu", "21", "Linux", "amd64", "3.2", 0);
    }

    private static DiagnosticsSeverity severity(String gpu, List<InventoryMod> mods, List<PathState> paths,
                                                List<SessionIssueDiagnostic> issues, boolean coexistence) {
        return CompatDiagnosticsService.buildSnapshot(Instant.EPOCH, system(gpu), new RuntimeFlagsDiagnostic(OFF, OFF, OFF, OFF),
                BenchmarkFingerprint.unavailable(), mods, paths, issues, Optional.empty(), coexistence).severity();
    }

    private static List<PathState> paths(CompatMode mode) {
        return Arrays.stream(RenderPath.values()).map(path -> new PathState(path, "calnotix",
                path == RenderPath.SKY ? mode : CompatMode.OFF)).toList();
    }

    @Test
    void classifyModsDropsCoreAndDuplicateIdsAndSortsWorstFirst() {
        // Arrays.asList, since List.of rejects the null entry this input needs.
        List<ModDiagnostic> mods = CompatDiagnosticsService.classifyMods(Arrays.asList(
                new InventoryMod("minecraft", "Minecraft", "1.20.1"),
                new InventoryMod(" CalnoTix ", "CalnoTix", "0.1.0"),
                null,
                new InventoryMod(" ", "Blank", "1"),
                new InventoryMod("zeta", "Zeta", "1"),
                new InventoryMod(" JEI ", "null", "15.2.1"),
                new InventoryMod("jei", "Second", "1"),
                new InventoryMod("entityculling", "Entity Culling", "1.6"),
                new InventoryMod("journeymap", "JourneyMap", "5.8"),
                new InventoryMod("sodium", "Sodium", "0.5.8")));
        // Dropped: minecraft and calnotix after trimming and lower-casing, the null, the blank id
        // and the second jei. The rest run from INCOMPATIBLE to HEALTHY, and the two NOTICE mods
        // come in alphabetical order, not input order.
        assertEquals(List.of("sodium", "journeymap", "entityculling", "zeta", "jei"), mods.stream().map(ModDiagnostic::id).toList());
        assertEquals(List.of(DiagnosticsSeverity.INCOMPATIBLE, DiagnosticsSeverity.WARNING, DiagnosticsSeverity.NOTICE,
                DiagnosticsSeverity.NOTICE, DiagnosticsSeverity.HEALTHY), mods.stream().map(ModDiagnostic::severity).toList());
        assertEquals(CompatMode.INCOMPATIBLE, mods.getFirst().policyMode());
        // The display name "null" is replaced by the id.
        assertEquals("jei", mods.get(4).displayName());
        // zeta is the only one not compatibility relevant; jei counts as relevant while healthy.
        assertEquals(List.of(true, true, true, false, true), mods.stream().map(ModDiagnostic::compatibilityRelevant).toList());
        assertEquals(VersionStatus.RECOGNIZED_UNPROFILED, mods.get(2).versionStatus());
        assertEquals(VersionStatus.UNTRACKED, mods.get(3).versionStatus());
    }

    @Test
    void classifyVersionChecksUnknownBeforeThePrefix() {
        // UNKNOWN is detected even with the third argument true, ahead of any prefix check; 15.2.0
        // verifies for jei while 14.9 does not, and an empty version with false is a mismatch, not
        // unknown.
        assertEquals(VersionStatus.UNKNOWN_VERSION, CompatDiagnosticsService.classifyVersion("jei", "UNKNOWN", true));
        assertEquals(VersionStatus.VERIFIED_PREFIX, CompatDiagnosticsService.classifyVersion("jei", "15.2.0", true));
        assertEquals(VersionStatus.VERSION_MISMATCH, CompatDiagnosticsService.classifyVersion("jei", "14.9", true));
        assertEquals(VersionStatus.VERSION_MISMATCH, CompatDiagnosticsService.classifyVersion("jei", "", false));
        // modernfix is recognised without a profile, while coolmod is not tracked at all.
        assertEquals(VersionStatus.RECOGNIZED_UNPROFILED, CompatDiagnosticsService.classifyVersion("modernfix", "5.1", true));
        assertEquals(VersionStatus.UNTRACKED, CompatDiagnosticsService.classifyVersion("coolmod", "2", false));
    }

    @Test
    void buildSnapshotSeverityOnlyRisesFromModsPathsIssuesAndMissingSystemDetails() {
        List<InventoryMod> verified = List.of(new InventoryMod("jei", "JEI", "15.2.1"));
        // The baseline is HEALTHY, and each following call changes one input: coexistence alone
        // gives INCOMPATIBLE, an EMULATED sky path NOTICE, an INCOMPATIBLE one INCOMPATIBLE, an
        // unknown GPU WARNING and one WARNING issue WARNING.
        assertEquals(DiagnosticsSeverity.HEALTHY, severity("gpu", verified, paths(CompatMode.OFF), List.of(), false));
        assertEquals(DiagnosticsSeverity.INCOMPATIBLE, severity("gpu", verified, paths(CompatMode.OFF), List.of(), true));
        assertEquals(DiagnosticsSeverity.NOTICE, severity("gpu", verified, paths(CompatMode.EMULATED), List.of(), false));
        assertEquals(DiagnosticsSeverity.INCOMPATIBLE, severity("gpu", verified, paths(CompatMode.INCOMPATIBLE), List.of(), false));
        assertEquals(DiagnosticsSeverity.WARNING, severity(CompatDiagnosticsService.UNKNOWN, verified, paths(CompatMode.OFF), List.of(), false));
        assertEquals(DiagnosticsSeverity.WARNING, severity("gpu", verified, paths(CompatMode.OFF), List.of(
                new SessionIssueDiagnostic(SessionIssueType.CHUNK_BUILD_FAILURE, "c", DiagnosticsSeverity.WARNING)), false));

        CompatDiagnosticsSnapshot snapshot = CompatDiagnosticsService.buildSnapshot(Instant.EPOCH, system("gpu"),
                new RuntimeFlagsDiagnostic(OFF, OFF, OFF, OFF), BenchmarkFingerprint.unavailable(), List.of(),
                paths(CompatMode.EMULATED), List.of(
                        new SessionIssueDiagnostic(SessionIssueType.EXTERNAL_FAILURE, "b", DiagnosticsSeverity.NOTICE),
                        new SessionIssueDiagnostic(SessionIssueType.CONTRACT_GAP, "", DiagnosticsSeverity.NOTICE, 3),
                        new SessionIssueDiagnostic(SessionIssueType.CONTRACT_GAP, "z", DiagnosticsSeverity.NOTICE)),
                Optional.empty(), false);
        // Contract gaps are listed before the external failure, and within them the entry carrying
        // an omitted count of 3 comes after the plain z entry.
        assertEquals(List.of("z", "", "b"), snapshot.sessionIssues().stream().map(SessionIssueDiagnostic::key).toList());
        // renderPaths follows RenderPath order, so the ordinal finds SKY; EMULATED makes it active
        // while the OFF first path stays inactive.
        RenderPathDiagnostic sky = snapshot.renderPaths().get(RenderPath.SKY.ordinal());
        assertTrue(sky.active());
        assertFalse(snapshot.renderPaths().getFirst().active());
    }

    @Test
    void captureListsAHundredKeysOfOneKindAndOneTruncatedLine() {
        for (int i = 0; i < 120; i++) {
            GlEmulationLog.recordContractGap("glCaptureTest" + i);
        }
        // Read after recording because other tests may have logged gaps into the same log.
        int reported = GlEmulationLog.reportedContractGaps().size();
        List<SessionIssueDiagnostic> gaps = CompatDiagnosticsService.capture().sessionIssues().stream()
                .filter(issue -> issue.type() == SessionIssueType.CONTRACT_GAP).toList();
        // One hundred keyed gaps plus one truncated line carrying the rest: with 120 reported, its
        // omittedCount is 20.
        assertEquals(101, gaps.size());
        assertEquals(reported - 100, gaps.getLast().omittedCount());
        assertEquals(1, gaps.stream().filter(SessionIssueDiagnostic::truncated).count());
    }
}
