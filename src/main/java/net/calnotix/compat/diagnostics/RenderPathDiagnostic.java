/*
 * One render path's owner and mode. active means the mode is not OFF, and the severity is set by
 * buildSnapshot from that mode.
 */
package net.calnotix.compat.diagnostics;

import java.util.Objects;

import net.calnotix.compat.CompatMode;
import net.calnotix.compat.path.RenderPath;

public record RenderPathDiagnostic(
        RenderPath path,
        String owner,
        CompatMode mode,
        boolean active,
        DiagnosticsSeverity severity) {

    public RenderPathDiagnostic {
        path = Objects.requireNonNull(path, "path");
        owner = Objects.requireNonNull(owner, "owner");
        mode = Objects.requireNonNull(mode, "mode");
        severity = Objects.requireNonNull(severity, "severity");
    }
}
