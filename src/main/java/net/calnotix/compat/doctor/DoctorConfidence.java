/*
 * Confidence levels for a Doctor recommendation, highest first.
 */
package net.calnotix.compat.doctor;

public enum DoctorConfidence {
	HIGH,
	MEDIUM,
	LOW
}
