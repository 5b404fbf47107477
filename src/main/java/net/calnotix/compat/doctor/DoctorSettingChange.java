/*
 * One proposed edit to a setting, holding the value it should have now and the value to set.
 */
package net.calnotix.compat.doctor;

import java.util.Objects;

public record DoctorSettingChange(DoctorSetting setting,
								  DoctorValue expectedValue,
								  DoctorValue targetValue) {
	public DoctorSettingChange {
		setting = Objects.requireNonNull(setting, "setting");
		expectedValue = Objects.requireNonNull(expectedValue, "expectedValue");
		targetValue = Objects.requireNonNull(targetValue, "targetValue");
		// Both values must be the same DoctorValue kind, so a BooleanValue cannot become an
		// IntegerValue, and they must differ, so every change does something.
		if (expectedValue.getClass() != targetValue.getClass()) {
			throw new IllegalArgumentException("Doctor setting values must have the same type");
		}
		if (expectedValue.equals(targetValue)) {
			throw new IllegalArgumentException("Doctor setting change must not be a no-op");
		}
	}
}
