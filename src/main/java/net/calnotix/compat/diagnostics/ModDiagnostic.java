/*
 * One loaded mod as classified by the diagnostics service. It holds a normalized id, a display
 * name that falls back to the id, a version and an expected version prefix that is empty when none
 * is configured. It also holds the category, policy mode, version status and severity, and whether
 * the mod is compatibility-relevant.
 */
package net.calnotix.compat.diagnostics;

import java.util.Objects;

import net.calnotix.compat.CompatCategory;
import net.calnotix.compat.CompatMode;

public record ModDiagnostic(
        String id,
        String displayName,
        String version,
        String expectedVersionPrefix,
        CompatCategory category,
        CompatMode policyMode,
        VersionStatus versionStatus,
        DiagnosticsSeverity severity,
        boolean compatibilityRelevant) {

    /**
     * Every reference component must be non-null; compatibilityRelevant is a primitive and needs
     * no check.
     */
    public ModDiagnostic {
        id = Objects.requireNonNull(id, "id");
        displayName = Objects.requireNonNull(displayName, "displayName");
        version = Objects.requireNonNull(version, "version");
        expectedVersionPrefix = Objects.requireNonNull(expectedVersionPrefix, "expectedVersionPrefix");
        category = Objects.requireNonNull(category, "category");
        policyMode = Objects.requireNonNull(policyMode, "policyMode");
        versionStatus = Objects.requireNonNull(versionStatus, "versionStatus");
        severity = Objects.requireNonNull(severity, "severity");
    }
}
