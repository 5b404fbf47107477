/*
 * Keeps one process-wide before/after benchmark session for judging a staged settings change. arm
 * checks a baseline run and the fingerprint expected after the change, then stores them. evaluate
 * is called repeatedly with the latest run and the current settings, and either caches a
 * comparison or records a terminal status that sticks. invalidate and clear end the session early.
 * All state lives in one volatile field that is replaced whole while holding the class lock.
 */
package net.calnotix.compat.doctor;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import net.calnotix.diagnostics.benchmark.BenchmarkFingerprint;
import net.calnotix.diagnostics.benchmark.BenchmarkResult;
import net.calnotix.diagnostics.benchmark.CurrentSettingsBenchmark;

public final class DoctorBenchmarkSession {
	/**
	 * The expected settings pass through an EnumMap into Map.copyOf, and the changed settings into
	 * Set.copyOf, so later edits to the caller's collections do not reach the stored baseline.
	 */
	private record Baseline(BenchmarkResult before,
							Map<DoctorSetting, DoctorValue> expectedSettings,
							Set<DoctorSetting> changedSettings,
							long worldSessionId,
							long minimumAfterRunId,
							BenchmarkFingerprint expectedAfterFingerprint) {
		private Baseline {
			before = Objects.requireNonNull(before, "before");
			EnumMap<DoctorSetting, DoctorValue> copied = new EnumMap<>(DoctorSetting.class);
			copied.putAll(expectedSettings);
			expectedSettings = Map.copyOf(copied);
			changedSettings = Set.copyOf(changedSettings);
			expectedAfterFingerprint = Objects.requireNonNull(expectedAfterFingerprint, "expectedAfterFingerprint");
		}
	}

	/**
	 * At most one of comparison and terminalStatus is set; both null means the session is still
	 * waiting for an after run.
	 */
	private record Session(Baseline baseline,
						   DoctorBenchmarkComparison comparison,
						   DoctorBenchmarkStatus terminalStatus) {
	}

	/**
	 * Volatile so hasBaseline, which is not synchronized, sees the latest session.
	 */
	private static volatile Session session;

	private DoctorBenchmarkSession() {
	}

	public static synchronized boolean arm(BenchmarkResult before,
							 DoctorSettingsSnapshot expectedSettings,
							 Set<DoctorSetting> changedSettings,
							 long worldSessionId,
							 long minimumAfterRunId,
							 BenchmarkFingerprint expectedAfterFingerprint) {
		Objects.requireNonNull(before, "before");
		Objects.requireNonNull(expectedSettings, "expectedSettings");
		Objects.requireNonNull(changedSettings, "changedSettings");
		Objects.requireNonNull(expectedAfterFingerprint, "expectedAfterFingerprint");
		// Any failed check drops the existing session instead of keeping it. The before run id may
		// not exceed minimumAfterRunId, so with before run 7 and minimum 7 only run 8 or later
		// counts as an after run.
		if (worldSessionId <= 0
			|| before.worldSessionId() != worldSessionId
			|| before.runId() <= 0
			|| before.runId() > minimumAfterRunId
			|| changedSettings.isEmpty()
			|| !valid(before)) {
			session = null;
			return false;
		}
		if (!validTransition(before.fingerprint(), expectedAfterFingerprint, changedSettings)) {
			session = null;
			return false;
		}
		Baseline baseline = new Baseline(
			before,
			expectedSettings.values(),
			changedSettings,
			worldSessionId,
			minimumAfterRunId,
			expectedAfterFingerprint);
		session = new Session(baseline, null, null);
		return true;
	}

	/**
	 * Keeps the baseline but fixes the status at SETTINGS_CHANGED, so each later evaluate reports
	 * that; does nothing when no session exists.
	 */
	public static synchronized void invalidate() {
		Session captured = session;
		if (captured != null) {
			session = new Session(captured.baseline(), null, DoctorBenchmarkStatus.SETTINGS_CHANGED);
		}
	}

	public static synchronized void clear() {
		session = null;
	}

	public static boolean hasBaseline() {
		return session != null;
	}

	/**
	 * Checks run in a fixed order: a terminal status wins first, then world and settings checks
	 * run before any cached comparison is returned, so drift after a comparison is ready still
	 * ends the session. AWAITING_AFTER leaves state untouched, so callers can poll.
	 */
	public static synchronized DoctorBenchmarkEvaluation evaluate(Optional<BenchmarkResult> latest,
										   BenchmarkFingerprint currentFingerprint,
										   DoctorSettingsSnapshot currentSettings,
										   long worldSessionId) {
		Objects.requireNonNull(latest, "latest");
		Objects.requireNonNull(currentFingerprint, "currentFingerprint");
		Objects.requireNonNull(currentSettings, "currentSettings");
		Session captured = session;
		if (captured == null) return DoctorBenchmarkEvaluation.status(DoctorBenchmarkStatus.NONE);
		if (captured.terminalStatus() != null) {
			return DoctorBenchmarkEvaluation.status(captured.terminalStatus());
		}
		Baseline baseline = captured.baseline();
		if (worldSessionId <= 0 || worldSessionId != baseline.worldSessionId()) {
			return terminate(captured, DoctorBenchmarkStatus.CONTEXT_MISMATCH);
		}
		if (!currentSettings.pendingSettings().isEmpty()
			|| !currentSettings.matchesExpected(baseline.expectedSettings())
			|| !currentFingerprint.equals(baseline.expectedAfterFingerprint())) {
			return terminate(captured, DoctorBenchmarkStatus.SETTINGS_CHANGED);
		}
		if (captured.comparison() != null) {
			return DoctorBenchmarkEvaluation.ready(captured.comparison());
		}
		BenchmarkResult after = latest.orElse(null);
		// Runs at or below the minimum are treated as not yet taken; with minimum 7, a latest run
		// of 7 still awaits.
		if (after == null || after.runId() <= baseline.minimumAfterRunId()) {
			return DoctorBenchmarkEvaluation.status(DoctorBenchmarkStatus.AWAITING_AFTER);
		}
		// A run from another world ends the session even though the current world id matched
		// above.
		if (after.worldSessionId() != baseline.worldSessionId()) {
			return terminate(captured, DoctorBenchmarkStatus.CONTEXT_MISMATCH);
		}
		if (!after.fingerprint().equals(baseline.expectedAfterFingerprint())) {
			return terminate(captured, DoctorBenchmarkStatus.SETTINGS_CHANGED);
		}
		if (!valid(after)) {
			return terminate(captured, DoctorBenchmarkStatus.INVALID_RESULT);
		}
		DoctorBenchmarkComparison comparison = new DoctorBenchmarkComparison(baseline.before(), after);
		session = new Session(baseline, comparison, null);
		return DoctorBenchmarkEvaluation.ready(comparison);
	}

	/**
	 * Only called from evaluate while it holds the lock; the stored status is returned by later
	 * calls without rechecking.
	 */
	private static DoctorBenchmarkEvaluation terminate(Session captured, DoctorBenchmarkStatus status) {
		session = new Session(captured.baseline(), null, status);
		return DoctorBenchmarkEvaluation.status(status);
	}

	/**
	 * Every fingerprint field must match the before run, except fields tied to a changed setting,
	 * which must land on a fixed value: render scale 100, indirect draw and unique opaque layer
	 * off. Changing either of those two also requires performance preset 0.
	 */
	private static boolean validTransition(BenchmarkFingerprint before,
						   BenchmarkFingerprint expected,
						   Set<DoctorSetting> changes) {
		boolean changesRenderScale = changes.contains(DoctorSetting.RENDER_SCALE);
		boolean changesIndirect = changes.contains(DoctorSetting.INDIRECT_DRAW);
		boolean changesUniqueLayer = changes.contains(DoctorSetting.UNIQUE_OPAQUE_LAYER);
		boolean changesPreset = changesIndirect || changesUniqueLayer;
		return before.dimensionContext().equals(expected.dimensionContext())
			&& before.playContext().equals(expected.playContext())
			&& before.framebufferWidth() == expected.framebufferWidth()
			&& before.framebufferHeight() == expected.framebufferHeight()
			&& (changesRenderScale ? expected.renderScale() == 100
			: before.renderScale() == expected.renderScale())
			&& before.renderDistance() == expected.renderDistance()
			&& before.simulationDistance() == expected.simulationDistance()
			&& before.graphicsMode().equals(expected.graphicsMode())
			&& before.vsync() == expected.vsync()
			&& before.fpsCap() == expected.fpsCap()
			&& (changesPreset ? expected.performancePreset() == 0
			: before.performancePreset() == expected.performancePreset())
			&& (changesIndirect ? !expected.indirectDraw()
			: before.indirectDraw() == expected.indirectDraw())
			&& (changesUniqueLayer ? !expected.uniqueOpaqueLayer()
			: before.uniqueOpaqueLayer() == expected.uniqueOpaqueLayer())
			&& before.adaptiveChunkUploads() == expected.adaptiveChunkUploads()
			&& before.chunkUploadsPerFrame() == expected.chunkUploadsPerFrame();
	}

	/**
	 * CPU render time may be zero but not negative, framesOver50Ms must lie between 0 and
	 * frameCount, and frameCount must reach CurrentSettingsBenchmark.DEFAULT_MINIMUM_SAMPLES.
	 */
	private static boolean valid(BenchmarkResult result) {
		return result.runId() > 0
			&& result.worldSessionId() > 0
			&& positiveFinite(result.averageFps())
			&& positiveFinite(result.onePercentLowFps())
			&& positiveFinite(result.averageFrameTimeMs())
			&& positiveFinite(result.p95FrameTimeMs())
			&& Double.isFinite(result.averageCpuRenderTimeMs())
			&& result.averageCpuRenderTimeMs() >= 0
			&& result.framesOver50Ms() >= 0
			&& result.frameCount() >= CurrentSettingsBenchmark.DEFAULT_MINIMUM_SAMPLES
			&& result.framesOver50Ms() <= result.frameCount()
			&& positiveFinite(result.durationSeconds());
	}

	private static boolean positiveFinite(double value) {
		return Double.isFinite(value) && value > 0;
	}
}
