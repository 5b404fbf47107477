package net.calnotix.compat.doctor;

/**
 * Type-safe explanations that cannot accidentally carry player or user text.
 */
public enum DoctorGuidance {
	REMOVE_RENDERER_REPLACEMENT,
	RETRY_DIAGNOSTICS_CAPTURE,
	UPDATE_OR_REPORT_MOD,
	UPDATE_OR_ROLL_BACK_VERSION,
	VERIFY_MOD_VERSION,
	TRY_CONSERVATIVE_SETTINGS,
	RETEST_PERFORMANCE_IN_SAME_SCENE
}
