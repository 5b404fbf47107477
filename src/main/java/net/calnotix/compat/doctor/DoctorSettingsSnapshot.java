/*
 * Immutable view of the available Doctor setting values plus the settings whose edits are still
 * pending. withChanges applies a list of DoctorSettingChange, checking each expected value before
 * setting its target, and yields a snapshot with nothing pending. matchesExpected tests a snapshot
 * against a stored expected map, which is how the benchmark session spots drift.
 */
package net.calnotix.compat.doctor;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

public record DoctorSettingsSnapshot(Map<DoctorSetting, DoctorValue> values,
									 Set<DoctorSetting> pendingSettings) {
	public DoctorSettingsSnapshot {
		Objects.requireNonNull(values, "values");
		Objects.requireNonNull(pendingSettings, "pendingSettings");
		EnumMap<DoctorSetting, DoctorValue> copied = new EnumMap<>(DoctorSetting.class);
		copied.putAll(values);
		values = Map.copyOf(copied);
		pendingSettings = Set.copyOf(pendingSettings);
		// A setting can be pending only if it has a value; a pending RENDER_SCALE with no
		// RENDER_SCALE entry throws.
		if (!values.keySet().containsAll(pendingSettings)) {
			throw new IllegalArgumentException("Pending Doctor settings must also be available");
		}
	}

	public Optional<DoctorValue> value(DoctorSetting setting) {
		return Optional.ofNullable(values.get(setting));
	}

	public boolean isAvailable(DoctorSetting setting) {
		return values.containsKey(setting);
	}

	/**
	 * Each change is checked against the running map, so a second change to the same setting must
	 * expect the first change's target. A setting with no value always fails, since a value never
	 * equals null.
	 */
	public DoctorSettingsSnapshot withChanges(List<DoctorSettingChange> changes) {
		EnumMap<DoctorSetting, DoctorValue> changed = new EnumMap<>(DoctorSetting.class);
		changed.putAll(values);
		for (DoctorSettingChange change : changes) {
			DoctorValue current = changed.get(change.setting());
			if (!change.expectedValue().equals(current)) {
				throw new IllegalStateException("Doctor settings changed after preview");
			}
			changed.put(change.setting(), change.targetValue());
		}
		return new DoctorSettingsSnapshot(changed, Set.of());
	}

	/**
	 * Settings absent from expected are ignored, so an empty map always matches.
	 */
	public boolean matchesExpected(Map<DoctorSetting, DoctorValue> expected) {
		return expected.entrySet().stream().allMatch(entry ->
			entry.getValue().equals(values.get(entry.getKey())));
	}
}
