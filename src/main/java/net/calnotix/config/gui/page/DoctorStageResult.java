/*
 * Outcomes a stage request can report, from success to rejection reasons.
 */
package net.calnotix.config.gui.page;

public enum DoctorStageResult {
    STAGED,
    NO_CHANGES,
    STALE_ASSESSMENT,
    PENDING_SETTINGS,
    OPTION_UNAVAILABLE,
    INVALID_ACTION
}
