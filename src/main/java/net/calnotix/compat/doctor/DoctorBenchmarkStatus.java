/*
 * States a Doctor benchmark session reports, from no baseline to terminal failures.
 */
package net.calnotix.compat.doctor;

public enum DoctorBenchmarkStatus {
	NONE,
	AWAITING_AFTER,
	READY,
	CONTEXT_MISMATCH,
	SETTINGS_CHANGED,
	INVALID_RESULT
}
