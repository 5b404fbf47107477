// Stand-in for the GL emulation's net.calnotix.compat.opengl.GlFunctionRegistry: no GL entry points are registered;
// reports only the missing, stubbed and faulted functions the console's `fault` command recorded.
package net.calnotix.compat.opengl;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class GlFunctionRegistry {
    private static final Set<String> MISSING = ConcurrentHashMap.newKeySet();
    private static final Set<String> STUBBED = ConcurrentHashMap.newKeySet();
    private static final Set<String> FAULTED = ConcurrentHashMap.newKeySet();

    private GlFunctionRegistry() {
    }

    public static int registeredCount() {
        return 0;
    }

    public static void recordMissing(String function) {
        MISSING.add(function);
    }

    public static void recordStubbed(String function) {
        STUBBED.add(function);
    }

    public static void recordFault(String function) {
        FAULTED.add(function);
    }

    public static Set<String> reportedMissingFunctions() {
        return Set.copyOf(MISSING);
    }

    public static Set<String> reportedStubbedFunctions() {
        return Set.copyOf(STUBBED);
    }

    public static Set<String> reportedFaultedFunctions() {
        return Set.copyOf(FAULTED);
    }
}
