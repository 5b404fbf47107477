/*
 * Closed set of setting value kinds, boolean or int, compared by record equality; rawValue boxes
 * the primitive, and each of factory picks the kind from its argument type.
 */
package net.calnotix.compat.doctor;

public sealed interface DoctorValue permits DoctorValue.BooleanValue, DoctorValue.IntegerValue {
	record BooleanValue(boolean value) implements DoctorValue {
		@Override
		public Boolean rawValue() {
			return value;
		}
	}

	record IntegerValue(int value) implements DoctorValue {
		@Override
		public Integer rawValue() {
			return value;
		}
	}

	Object rawValue();

	static DoctorValue of(boolean value) {
		return new BooleanValue(value);
	}

	static DoctorValue of(int value) {
		return new IntegerValue(value);
	}
}
