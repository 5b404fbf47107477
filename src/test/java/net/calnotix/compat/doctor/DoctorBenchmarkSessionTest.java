/*
 * Tests the static session that pairs a baseline benchmark run taken before a Doctor plan is
 * applied with a later run taken after it. arm stores the baseline together with the applied
 * settings, the changed settings, the world, an expected run id and the expected fingerprint.
 * evaluate then turns the latest result, current fingerprint, settings snapshot and world into a
 * status and an optional comparison. The session is static and outlives each test, so clear runs
 * before every test.
 */
package net.calnotix.compat.doctor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.Optional;
import java.util.Set;

import net.calnotix.diagnostics.benchmark.BenchmarkFingerprint;
import net.calnotix.diagnostics.benchmark.BenchmarkResult;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DoctorBenchmarkSessionTest {
    private static final long WORLD = 7;
    /**
     * BEFORE is the settings fingerprint shared with CompatibilityDoctorTest, and the context
     * every baseline run here is recorded in.
     */
    private static final BenchmarkFingerprint BEFORE = CompatibilityDoctorTest.SETTINGS;
    /** The same run context with Indirect Draw off, as Apply leaves it. */
    private static final BenchmarkFingerprint AFTER =
            new BenchmarkFingerprint("minecraft:overworld", "singleplayer", 854, 480, 100, 12, 12, "FANCY", true, 120, 0, false, true);
    /**
     * Every evaluate call in these tests is checked against this snapshot, except where a
     * different one is passed in on purpose.
     */
    private static final DoctorSettingsSnapshot APPLIED = CompatibilityDoctorTest.settings(false, true, 100);
    private static final Set<DoctorSetting> CHANGED = Set.of(DoctorSetting.INDIRECT_DRAW);

    /**
     * Three arguments are derived from fps: fps itself, half of it, and 1000 / fps. For example,
     * 50 gives 25 and 20. The frames count is what the tests vary to get a result refused as too
     * short.
     */
    private static BenchmarkResult run(long runId, long world, BenchmarkFingerprint fingerprint, double fps, int frames) {
        return new BenchmarkResult(runId, world, fingerprint, fps, fps / 2, 1000 / fps, 20, 2, 3, frames, 10, Instant.EPOCH);
    }

    private static DoctorBenchmarkStatus evaluate(Optional<BenchmarkResult> latest, BenchmarkFingerprint current,
                                                  DoctorSettingsSnapshot settings, long world) {
        return DoctorBenchmarkSession.evaluate(latest, current, settings, world).status();
    }

    private static boolean arm() {
        // This is a valid arm: baseline run 3 at 50 fps over 500 frames in WORLD, with run id 3
        // passed as the id to compare against and AFTER as the fingerprint the applied plan should
        // produce.
        return DoctorBenchmarkSession.arm(run(3, WORLD, BEFORE, 50, 500), APPLIED, CHANGED, WORLD, 3, AFTER);
    }

    @BeforeEach
    void clear() {
        DoctorBenchmarkSession.clear();
    }

    @Test
    void armRefusesBaselinesThatCannotIsolateTheChangeAndDropsTheOldOne() {
        assertTrue(arm());
        // A world of 0 is refused, and the failed arm also discards the baseline that the line
        // before accepted.
        assertFalse(DoctorBenchmarkSession.arm(run(3, WORLD, BEFORE, 50, 500), APPLIED, CHANGED, 0, 3, AFTER));
        assertFalse(DoctorBenchmarkSession.hasBaseline());
        // A baseline whose run id (4) differs from the id passed in (3) is refused.
        assertFalse(DoctorBenchmarkSession.arm(run(4, WORLD, BEFORE, 50, 500), APPLIED, CHANGED, WORLD, 3, AFTER));
        assertFalse(DoctorBenchmarkSession.arm(run(3, WORLD, BEFORE, 50, 500), APPLIED, Set.of(), WORLD, 3, AFTER));
        // Only 20 frames is too short a baseline to be accepted.
        assertFalse(DoctorBenchmarkSession.arm(run(3, WORLD, BEFORE, 50, 20), APPLIED, CHANGED, WORLD, 3, AFTER));
        // The expected fingerprint changes a setting the plan did not touch.
        assertFalse(DoctorBenchmarkSession.arm(run(3, WORLD, BEFORE, 50, 500), APPLIED,
                Set.of(DoctorSetting.RENDER_SCALE), WORLD, 3, AFTER));
        // After only refused arms, evaluate reports NONE because there is no session at all.
        assertEquals(DoctorBenchmarkStatus.NONE, evaluate(Optional.empty(), AFTER, APPLIED, WORLD));
    }

    @Test
    void armedSessionWaitsForANewerRunThenKeepsTheComparison() {
        assertTrue(arm());
        // The latest result is still the baseline run 3, so the session keeps waiting for a newer
        // run.
        assertEquals(DoctorBenchmarkStatus.AWAITING_AFTER, evaluate(Optional.of(run(3, WORLD, BEFORE, 50, 500)), AFTER, APPLIED, WORLD));
        DoctorBenchmarkEvaluation ready = DoctorBenchmarkSession.evaluate(Optional.of(run(4, WORLD, AFTER, 60, 600)),
                AFTER, APPLIED, WORLD);
        assertEquals(DoctorBenchmarkStatus.READY, ready.status());
        // Run 4 at 60 fps against the 50 fps baseline gives 60 - 50 = 10.
        assertEquals(10, ready.comparison().orElseThrow().averageFpsDelta(), 1e-9);
        // Once READY, an empty latest result keeps the stored comparison instead of dropping back
        // to waiting.
        assertEquals(DoctorBenchmarkStatus.READY, evaluate(Optional.empty(), AFTER, APPLIED, WORLD));
        // Changing a setting after the result ends the session for good.
        assertEquals(DoctorBenchmarkStatus.SETTINGS_CHANGED, evaluate(Optional.empty(), BEFORE, APPLIED, WORLD));
        // SETTINGS_CHANGED sticks even after the fingerprint returns to AFTER.
        assertEquals(DoctorBenchmarkStatus.SETTINGS_CHANGED, evaluate(Optional.empty(), AFTER, APPLIED, WORLD));
    }

    @Test
    void mismatchedContextSettingsOrResultsEndTheSession() {
        assertTrue(arm());
        assertEquals(DoctorBenchmarkStatus.CONTEXT_MISMATCH, evaluate(Optional.empty(), AFTER, APPLIED, WORLD + 1));
        // The mismatch ends the session, so going back to the right world does not revive it.
        assertEquals(DoctorBenchmarkStatus.CONTEXT_MISMATCH, evaluate(Optional.empty(), AFTER, APPLIED, WORLD));

        // Each case below re-arms first, because the case before it ended the session.
        assertTrue(arm());
        assertEquals(DoctorBenchmarkStatus.SETTINGS_CHANGED, evaluate(Optional.empty(), AFTER,
                CompatibilityDoctorTest.settings(false, true, 100, DoctorSetting.RENDER_SCALE), WORLD));
        assertTrue(arm());
        assertEquals(DoctorBenchmarkStatus.CONTEXT_MISMATCH, evaluate(Optional.of(run(4, WORLD + 1, AFTER, 60, 600)),
                AFTER, APPLIED, WORLD));
        assertTrue(arm());
        // A newer result recorded under the BEFORE fingerprint counts as a settings change, not as
        // the after-run.
        assertEquals(DoctorBenchmarkStatus.SETTINGS_CHANGED, evaluate(Optional.of(run(4, WORLD, BEFORE, 60, 600)),
                AFTER, APPLIED, WORLD));
        assertTrue(arm());
        // Ten frames makes the after-run too short to compare, which gives INVALID_RESULT.
        assertEquals(DoctorBenchmarkStatus.INVALID_RESULT, evaluate(Optional.of(run(4, WORLD, AFTER, 60, 10)),
                AFTER, APPLIED, WORLD));
        assertTrue(arm());
        DoctorBenchmarkSession.invalidate();
        // invalidate ends the session, so even a valid after-run then reports SETTINGS_CHANGED.
        assertEquals(DoctorBenchmarkStatus.SETTINGS_CHANGED, evaluate(Optional.of(run(4, WORLD, AFTER, 60, 600)),
                AFTER, APPLIED, WORLD));
    }
}
