/*
 * Lets a page read a settings snapshot, stage changes, query pending settings, read a context
 * token and focus the apply control.
 */
package net.calnotix.config.gui.page;

import net.calnotix.compat.doctor.DoctorAction;
import net.calnotix.compat.doctor.DoctorSettingsSnapshot;

public interface DoctorSettingsController {
    DoctorSettingsSnapshot settingsSnapshot();

    DoctorStageResult stage(DoctorAction.StageSettings settings);

    boolean hasPendingSettings();

    int pendingSettingsCount();

    long contextToken();

    void focusApplyControl();
}
