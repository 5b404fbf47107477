/*
 * Categories for classifying mods; the diagnostics report treats RENDERER_GL mods as incompatible.
 */
package net.calnotix.compat;

public enum CompatCategory {
    LIBRARY,
    GAMEPLAY_UI,
    RENDERER_GL,
    UNKNOWN
}
