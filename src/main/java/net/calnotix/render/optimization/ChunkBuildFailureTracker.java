/*
 * Collects distinct pairs of task name and exception class from failed chunk builds into a
 * concurrent set, stops adding once it holds 64 keys, and hands out sorted read-only snapshots.
 */
package net.calnotix.render.optimization;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class ChunkBuildFailureTracker {
    private static final int KEY_LIMIT = 64;
    private static final Set<String> FAILURE_KEYS = ConcurrentHashMap.newKeySet();

    private ChunkBuildFailureTracker() {
    }

    public static void record(String taskName, Throwable throwable) {
        if (FAILURE_KEYS.size() >= KEY_LIMIT) {
            return;
        }

        // A null throwable is recorded as unknown. Repeats of the same task and exception class
        // collapse into one key because the message is not part of it.
        String exceptionType = throwable == null ? "unknown" : throwable.getClass().getName();
        FAILURE_KEYS.add(taskName + ":" + exceptionType);
    }

    public static Set<String> reportedFailures() {
        // Copying into a TreeSet gives sorted output that later records cannot change.
        return Collections.unmodifiableSortedSet(new TreeSet<>(FAILURE_KEYS));
    }

    static void resetForTests() {
        FAILURE_KEYS.clear();
    }
}
