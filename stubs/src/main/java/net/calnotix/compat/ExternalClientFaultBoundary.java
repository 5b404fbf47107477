// Stand-in for net.calnotix.compat.ExternalClientFaultBoundary (the guard around other mods' render calls): reports only
// the failures the console's `fault external <key>` recorded.
package net.calnotix.compat;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ExternalClientFaultBoundary {
    private static final Set<String> FAILURES = ConcurrentHashMap.newKeySet();

    private ExternalClientFaultBoundary() {
    }

    public static void recordFailure(String key) {
        FAILURES.add(key);
    }

    public static Set<String> reportedFailures() {
        return Set.copyOf(FAILURES);
    }
}
