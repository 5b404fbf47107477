/*
 * Closed set of actions a recommendation can offer: staging a list of setting changes under an id,
 * showing one guidance kind, or copying a report. Constructors reject nulls, and StageSettings
 * also rejects a blank id or an empty change list.
 */
package net.calnotix.compat.doctor;

import java.util.List;
import java.util.Objects;

public sealed interface DoctorAction
        permits DoctorAction.StageSettings, DoctorAction.Guidance, DoctorAction.CopyReport {
    record StageSettings(String id, List<DoctorSettingChange> changes) implements DoctorAction {
        public StageSettings {
            id = Objects.requireNonNull(id, "id");
            // List.copyOf makes the stored list unmodifiable and throws on a null list or null
            // elements.
            changes = List.copyOf(changes);
            if (id.isBlank() || changes.isEmpty()) {
                throw new IllegalArgumentException("A staged Doctor action needs an id and at least one change");
            }
        }
    }

    record Guidance(DoctorGuidance kind) implements DoctorAction {
        public Guidance {
            kind = Objects.requireNonNull(kind, "kind");
        }
    }

    record CopyReport() implements DoctorAction {}
}
