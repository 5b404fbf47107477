/*
 * Decides whether a staged settings action is one the Doctor permits. The action must carry the
 * conservative-rendering id and hold only the kinds of changes conservativeChanges produces, with
 * each setting at most once.
 */
package net.calnotix.compat.doctor;

import java.util.EnumSet;

public final class DoctorActionPolicy {
    public static final String CONSERVATIVE_RENDERING_ACTION = "conservative-rendering";

    private DoctorActionPolicy() {}

    /**
     * Returns false rather than throwing on null. The size bound against the number of
     * DoctorSetting constants rejects oversized lists before the per-change loop.
     */
    public static boolean isAllowed(DoctorAction.StageSettings action) {
        if (action == null
                || !CONSERVATIVE_RENDERING_ACTION.equals(action.id())
                || action.changes().isEmpty()
                || action.changes().size() > DoctorSetting.values().length) {
            return false;
        }
        EnumSet<DoctorSetting> seen = EnumSet.noneOf(DoctorSetting.class);
        for (DoctorSettingChange change : action.changes()) {
            // seen.add returns false for a repeated setting, so any duplicate fails the whole
            // action.
            if (!seen.add(change.setting()) || !isAllowed(change)) return false;
        }
        return true;
    }

    private static boolean isAllowed(DoctorSettingChange change) {
        // The switch must cover every DoctorSetting constant, so a new constant needs a case here.
        // Boolean settings may only be turned off and render scale only set to 100, each with an
        // expected value of the matching type.
        return switch (change.setting()) {
            case INDIRECT_DRAW, UNIQUE_OPAQUE_LAYER ->
                    change.expectedValue() instanceof DoctorValue.BooleanValue
                            && change.targetValue().equals(DoctorValue.of(false));
            case RENDER_SCALE ->
                    change.expectedValue() instanceof DoctorValue.IntegerValue
                            && change.targetValue().equals(DoctorValue.of(100));
        };
    }
}
