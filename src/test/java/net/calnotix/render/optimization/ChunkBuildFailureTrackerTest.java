/*
 * Checks that the static failure tracker keeps one sorted, unmodifiable set of keys, each made of
 * the stage name and the exception class joined by a colon, and that it stops taking new keys at a
 * cap of 64.
 */
package net.calnotix.render.optimization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChunkBuildFailureTrackerTest {
    @BeforeEach
    void reset() {
        ChunkBuildFailureTracker.resetForTests();
    }

    @Test
    void keepsDistinctSortedKeys() {
        ChunkBuildFailureTracker.record("upload", new IllegalStateException());
        // The message is not part of the key, so this collapses into the first upload entry.
        ChunkBuildFailureTracker.record("upload", new IllegalStateException("other message"));
        // A null throwable gives the class part "unknown".
        ChunkBuildFailureTracker.record("build", null);
        ChunkBuildFailureTracker.record("compile", new RuntimeException());
        var failures = ChunkBuildFailureTracker.reportedFailures();
        assertEquals(List.of("build:unknown", "compile:java.lang.RuntimeException",
                "upload:java.lang.IllegalStateException"), List.copyOf(failures));
        assertThrows(UnsupportedOperationException.class, () -> failures.add("x"));
    }

    @Test
    void dropsNewKeysPastTheCap() {
        // 70 distinct keys go in and only 64 remain.
        for (int i = 0; i < 70; i++) {
            ChunkBuildFailureTracker.record("task" + i, new RuntimeException());
        }
        assertEquals(64, ChunkBuildFailureTracker.reportedFailures().size());
    }
}
