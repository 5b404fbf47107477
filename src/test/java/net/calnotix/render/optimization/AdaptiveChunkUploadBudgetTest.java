/*
 * Checks the static upload-budget controller frame by frame. Each test feeds work totals through
 * the record calls, closes a frame with a frame time, then reads the chosen budgets. Pressure
 * moves in levels, and each getter reports the level of the last closed frame: the high level
 * halves the chunk budget (16 to 8), one step down gives three quarters (12), and quiet frames
 * climb back to the ceiling. Upload, GPU and rebuild pressure are tracked apart, as the summary
 * string and the rebuild test show.
 */
package net.calnotix.render.optimization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AdaptiveChunkUploadBudgetTest {
    @BeforeEach
    void reset() {
        // State is static and carries across tests, so it is cleared before each one.
        AdaptiveChunkUploadBudget.reset();
    }

    /**
     * Records the work first and only then closes the frame with a plain 16 ms frame time, so the
     * work counts toward the frame just closed.
     */
    private static void frame(long uploadNanos) {
        AdaptiveChunkUploadBudget.recordUploadWork(uploadNanos);
        AdaptiveChunkUploadBudget.recordFrameTimeMs(16.0F);
    }

    @Test
    void hardLimitJumpsToHighAndQuietFramesStepDownOneLevel() {
        // 4 ms of upload work in one frame passes the hard limit, which the NaN test shows lies
        // above 2 ms.
        frame(4_000_000L);
        assertEquals(8, AdaptiveChunkUploadBudget.chooseBudget(16, 1));
        assertEquals(1_000_000L, AdaptiveChunkUploadBudget.uploadTimeBudgetNanos());
        assertEquals(3L * 1024 * 1024, AdaptiveChunkUploadBudget.uploadByteBudget());
        frame(2_000_000L); // soft limit never lowers high
        assertEquals(8, AdaptiveChunkUploadBudget.chooseBudget(16, 1));
        frame(0L);
        // A quiet frame lowers pressure by one level, not straight to the ceiling: budget 12, time
        // budget 1.5 ms, 4 MiB of bytes.
        assertEquals(12, AdaptiveChunkUploadBudget.chooseBudget(16, 1));
        assertEquals(1_500_000L, AdaptiveChunkUploadBudget.uploadTimeBudgetNanos());
        assertEquals(4L * 1024 * 1024, AdaptiveChunkUploadBudget.uploadByteBudget());
        frame(0L);
        // The second quiet frame reaches the ceiling: 16, 2 ms and 6 MiB.
        assertEquals(16, AdaptiveChunkUploadBudget.chooseBudget(16, 1));
        assertEquals(2_000_000L, AdaptiveChunkUploadBudget.uploadTimeBudgetNanos());
        assertEquals(6L * 1024 * 1024, AdaptiveChunkUploadBudget.uploadByteBudget());
    }

    @Test
    void budgetsKeepCeilingWithoutPendingWorkAndRespectFloors() {
        frame(4_000_000L);
        // With 0 as the second argument the ceiling of 16 comes back even under high pressure.
        assertEquals(16, AdaptiveChunkUploadBudget.chooseBudget(16, 0));
        assertEquals(3, AdaptiveChunkUploadBudget.chooseBudget(3, 5));
        // Half of 6 would be 3, yet 4 is expected, while a ceiling of 3 stays 3 just above, so the
        // reduced budget is held at a floor that never exceeds the ceiling.
        assertEquals(4, AdaptiveChunkUploadBudget.chooseBudget(6, 5));
        // A ceiling of 40 is cut to 16.
        assertEquals(16, AdaptiveChunkUploadBudget.chooseBudget(40, 0));
        frame(0L);
        // One level down, a ceiling of 7 gives 6.
        assertEquals(6, AdaptiveChunkUploadBudget.chooseBudget(7, 5));
    }

    @Test
    void invalidFrameTimeKeepsAccumulating() {
        // Neither NaN nor 0 closes a frame, so this 2 ms and the 2 ms inside frame() add up to 4
        // ms and reach the hard limit, which a single 2 ms frame does not.
        AdaptiveChunkUploadBudget.recordUploadWork(2_000_000L);
        AdaptiveChunkUploadBudget.recordFrameTimeMs(Float.NaN);
        AdaptiveChunkUploadBudget.recordFrameTimeMs(0.0F);
        frame(2_000_000L);
        assertEquals(8, AdaptiveChunkUploadBudget.chooseBudget(16, 1));
    }

    @Test
    void gpuBackpressureCountsOnlyAfterUploadActivity() {
        // Backpressure with no recent upload activity is ignored, so the budget stays 16.
        AdaptiveChunkUploadBudget.recordGpuBackpressure(12_000_000L);
        frame(0L);
        assertEquals(16, AdaptiveChunkUploadBudget.chooseBudget(16, 1));

        frame(1L); // opens a four-frame activity window
        for (int i = 0; i < 3; i++) {
            frame(0L);
        }
        // This lands in the fourth frame after the activity frame, so it still counts.
        AdaptiveChunkUploadBudget.recordGpuBackpressure(12_000_000L);
        frame(0L);
        // Only the G field rises, to 2, and it yields the same halved budget of 8 as the upload
        // hard limit.
        assertEquals("U0 G2 R0", AdaptiveChunkUploadBudget.pressureSummary());
        assertEquals(8, AdaptiveChunkUploadBudget.chooseBudget(16, 1));

        AdaptiveChunkUploadBudget.reset();
        frame(1L);
        // Four quiet frames use up the window, so backpressure in the frame after them is not
        // counted.
        for (int i = 0; i < 4; i++) {
            frame(0L);
        }
        AdaptiveChunkUploadBudget.recordGpuBackpressure(12_000_000L);
        frame(0L);
        assertEquals("U0 G0 R0", AdaptiveChunkUploadBudget.pressureSummary());
    }

    @Test
    void rebuildBudgetsFollowRebuildPressureOnly() {
        // Asking for no rebuilds gives a zero count and zero time.
        assertEquals(0, AdaptiveChunkUploadBudget.chooseRebuildScheduleBudget(0));
        assertEquals(0L, AdaptiveChunkUploadBudget.chooseRebuildScheduleTimeBudgetNanos(0));
        assertEquals(3, AdaptiveChunkUploadBudget.chooseRebuildScheduleBudget(3));
        // Counts are capped at 8, and one rebuild gets 1 ms.
        assertEquals(8, AdaptiveChunkUploadBudget.chooseRebuildScheduleBudget(100));
        assertEquals(1_000_000L, AdaptiveChunkUploadBudget.chooseRebuildScheduleTimeBudgetNanos(1));
        AdaptiveChunkUploadBudget.recordRebuildPreparation(1_000_000L);
        frame(0L);
        // After 1 ms of preparation the cap falls to 6 and the time to 750 µs, three quarters of
        // the full values.
        assertEquals(6, AdaptiveChunkUploadBudget.chooseRebuildScheduleBudget(100));
        assertEquals(750_000L, AdaptiveChunkUploadBudget.chooseRebuildScheduleTimeBudgetNanos(1));
        AdaptiveChunkUploadBudget.recordRebuildPreparation(2_000_000L);
        frame(0L);
        // After 2 ms the values halve, to 4 and 500 µs.
        assertEquals(4, AdaptiveChunkUploadBudget.chooseRebuildScheduleBudget(100));
        assertEquals(500_000L, AdaptiveChunkUploadBudget.chooseRebuildScheduleTimeBudgetNanos(1));
        // Rebuild pressure leaves the upload budget at its ceiling.
        assertEquals(16, AdaptiveChunkUploadBudget.chooseBudget(16, 1));
    }

    @Test
    void resetClearsPressureAndAccumulators() {
        // 3 ms plus 4 ms go into one closed frame, and another 3 ms is still open when reset runs.
        AdaptiveChunkUploadBudget.recordUploadWork(3_000_000L);
        frame(4_000_000L);
        AdaptiveChunkUploadBudget.recordUploadWork(3_000_000L);
        AdaptiveChunkUploadBudget.reset();
        // The frame after reset shows no pressure at all, so both the levels and the open 3 ms
        // were cleared.
        frame(0L);
        assertEquals("U0 G0 R0", AdaptiveChunkUploadBudget.pressureSummary());
        assertEquals(16, AdaptiveChunkUploadBudget.chooseBudget(16, 1));
    }
}
