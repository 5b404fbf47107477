/*
 * Outcome of checking a mod's version against its verified prefix, if any.
 */
package net.calnotix.compat.diagnostics;

public enum VersionStatus {
    VERIFIED_PREFIX,
    VERSION_MISMATCH,
    RECOGNIZED_UNPROFILED,
    UNTRACKED,
    UNKNOWN_VERSION
}
