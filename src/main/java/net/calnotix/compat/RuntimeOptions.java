package net.calnotix.compat;

/**
 * Start-up flags, read once from system properties (for example -Dcalnotix.diagnostics=true);
 * changing them needs a restart.
 */
public final class RuntimeOptions {
    private static final boolean DIAGNOSTICS = Boolean.getBoolean("calnotix.diagnostics");
    private static final boolean HUD_TRACE = Boolean.getBoolean("calnotix.hudTrace");
    private static final boolean PROFILING_MIXINS = Boolean.getBoolean("calnotix.profilingMixins");
    private static final boolean DEBUG_MIXINS = Boolean.getBoolean("calnotix.debugMixins");

    private RuntimeOptions() {
    }

    public static boolean diagnosticsEnabled() {
        return DIAGNOSTICS;
    }

    public static boolean hudTraceRequested() {
        return HUD_TRACE;
    }

    /** The HUD trace only runs when diagnostics are on as well. */
    public static boolean hudTraceEnabled() {
        return HUD_TRACE && DIAGNOSTICS;
    }

    public static boolean profilingMixinsEnabled() {
        return PROFILING_MIXINS;
    }

    public static boolean debugMixinsEnabled() {
        return DEBUG_MIXINS;
    }
}
