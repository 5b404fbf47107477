/*
 * Impact levels, ordered from NONE up to HIGH.
 */
package net.calnotix.compat.doctor;

public enum ImpactRating {
	NONE,
	LOW,
	MEDIUM,
	HIGH
}
