/*
 * Settings the Doctor tracks, stages and checks in benchmark transitions.
 */
package net.calnotix.compat.doctor;

public enum DoctorSetting {
	INDIRECT_DRAW,
	UNIQUE_OPAQUE_LAYER,
	RENDER_SCALE
}
