// Stand-in for the GL emulation's net.calnotix.gl.GlEmulationLog: reports only the contract gaps the console's
// `fault contract <key>` recorded.
package net.calnotix.gl;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class GlEmulationLog {
    private static final Set<String> CONTRACT_GAPS = ConcurrentHashMap.newKeySet();

    private GlEmulationLog() {
    }

    public static void recordContractGap(String key) {
        CONTRACT_GAPS.add(key);
    }

    public static Set<String> reportedContractGaps() {
        return Set.copyOf(CONTRACT_GAPS);
    }
}
