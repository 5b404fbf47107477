/*
 * Requested versus effective state of one runtime flag, with availability and restart need.
 */
package net.calnotix.compat.diagnostics;

public record RuntimeFlagDiagnostic(
        boolean requested,
        boolean effective,
        boolean available,
        boolean restartRequired) {
}
