/*
 * Checks the pure scheduling rules: how many builder threads to start for a processor count, the
 * range of the upload ceiling, and when a low-priority task may run.
 */
package net.calnotix.render.optimization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ChunkSchedulingPolicyTest {
    @Test
    void builderThreadsUseHalfOrQuarterOfProcessorsWithinOneToEight() {
        // 12 processors give half, 6, or a quarter, 3, when the flag is true; 64 halves to 32 and
        // is capped at 8; a quarter of 3 is below 1 and is lifted to 1.
        assertEquals(6, ChunkSchedulingPolicy.chooseBuilderThreadCount(12));
        assertEquals(3, ChunkSchedulingPolicy.chooseBuilderThreadCount(12, true));
        assertEquals(8, ChunkSchedulingPolicy.chooseBuilderThreadCount(64));
        assertEquals(1, ChunkSchedulingPolicy.chooseBuilderThreadCount(3, true));
        // The upload ceiling is clamped to 1 through 16.
        assertEquals(1, ChunkSchedulingPolicy.clampUploadCeiling(0));
        assertEquals(16, ChunkSchedulingPolicy.clampUploadCeiling(99));
    }

    @Test
    void lowPriorityRunsWhenNoHighPriorityWaitsOrAfterEightInARow() {
        assertTrue(ChunkSchedulingPolicy.shouldServeLowPriority(0, false, true));
        // With high-priority work waiting, low priority runs only once the count reaches 8.
        assertFalse(ChunkSchedulingPolicy.shouldServeLowPriority(7, true, true));
        assertTrue(ChunkSchedulingPolicy.shouldServeLowPriority(8, true, true));
        // With the third argument false, nothing is served whatever the count.
        assertFalse(ChunkSchedulingPolicy.shouldServeLowPriority(100, false, false));
    }
}
