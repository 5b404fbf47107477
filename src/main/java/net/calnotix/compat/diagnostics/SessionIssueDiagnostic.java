/*
 * One issue key reported during the session. When omittedCount is positive, the entry is instead a
 * summary standing for that many keys past the per-type cap.
 */
package net.calnotix.compat.diagnostics;

import java.util.Objects;

public record SessionIssueDiagnostic(
        SessionIssueType type,
        String key,
        DiagnosticsSeverity severity,
        int omittedCount) {

    public SessionIssueDiagnostic {
        type = Objects.requireNonNull(type, "type");
        key = Objects.requireNonNull(key, "key");
        severity = Objects.requireNonNull(severity, "severity");
        if (omittedCount < 0) throw new IllegalArgumentException("omittedCount must not be negative");
    }

    /**
     * Builds an ordinary entry with nothing omitted.
     */
    public SessionIssueDiagnostic(SessionIssueType type, String key, DiagnosticsSeverity severity) {
        this(type, key, severity, 0);
    }

    public boolean truncated() {
        return omittedCount > 0;
    }
}
