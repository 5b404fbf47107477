/*
 * Severity levels from least to most severe; max and mod sorting compare their ordinals.
 */
package net.calnotix.compat.diagnostics;

public enum DiagnosticsSeverity {
    HEALTHY,
    NOTICE,
    WARNING,
    INCOMPATIBLE;

    public static DiagnosticsSeverity max(DiagnosticsSeverity first, DiagnosticsSeverity second) {
        return first.ordinal() >= second.ordinal() ? first : second;
    }
}
