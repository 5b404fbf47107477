/*
 * Kinds of session issue; their declaration order sets the order of issues in a snapshot.
 */
package net.calnotix.compat.diagnostics;

public enum SessionIssueType {
    CONTRACT_GAP,
    MISSING_GL_ENTRYPOINT,
    STUBBED_GL_ENTRYPOINT,
    TRAMPOLINE_FAULT,
    EXTERNAL_FAILURE,
    CHUNK_BUILD_FAILURE,
    MOD_INVENTORY_UNAVAILABLE
}
