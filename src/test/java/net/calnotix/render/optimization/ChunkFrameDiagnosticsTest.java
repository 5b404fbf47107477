/*
 * Checks the per-frame chunk diagnostics: a frame of 25 ms or more is a spike, endFrame resets the
 * summed counters and prints at most one stderr line per spike, and spike lines are spaced at
 * least 250 ms apart, with skipped spikes counted into the next line. The test captures stderr and
 * keeps only the spike lines.
 */
package net.calnotix.render.optimization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChunkFrameDiagnosticsTest {
    @Test
    void spikeStartsAtTwentyFiveMilliseconds() {
        assertFalse(ChunkFrameDiagnostics.isSpike(24.9F));
        // The threshold is inclusive: 25.0 is a spike, 24.9 is not.
        assertTrue(ChunkFrameDiagnostics.isSpike(25.0F));
    }

    @Test
    void spikeLinesAreThrottledAndReportOnlyTheirOwnFrame() throws Exception {
        var lines = spikeLines(() -> {
            // These totals belong to the calm frame and must not show up in the spike line below.
            ChunkFrameDiagnostics.recordUploads(3, 4096L, 7);
            ChunkFrameDiagnostics.recordBuild(2_000_000L);
            ChunkFrameDiagnostics.endFrame(10.0F); // calm frame: drained, not logged
            // Sleeping past the 250 ms spacing lets the next spike print, so this test depends on
            // wall-clock time.
            Thread.sleep(300L);
            ChunkFrameDiagnostics.recordUploadPhase(1_500_000L);
            ChunkFrameDiagnostics.endFrame(30.0F); // logged
            ChunkFrameDiagnostics.endFrame(40.0F); // within 250 ms: suppressed
            Thread.sleep(300L);
            ChunkFrameDiagnostics.endFrame(50.0F); // logged with "+1 quiet"
        });
        assertEquals(2, lines.size(), lines.toString());
        assertTrue(lines.get(0).contains("spike 30.0ms"), lines.get(0));
        // Summed counters start from zero each frame; the queue depth is a gauge and stays.
        assertTrue(lines.get(0).contains("upload 1.50ms 0 sec 0KB uQ 7"), lines.get(0));
        assertTrue(lines.get(0).contains("build 0x 0.0ms"), lines.get(0));
        assertTrue(lines.get(1).contains("spike 50.0ms") && lines.get(1).contains("+1 quiet)"), lines.get(1));
        assertTrue(lines.get(1).contains("upload 0.00ms"), lines.get(1));
    }

    /**
     * System.err is swapped for an autoflushing capture and put back in finally, so a failing body
     * still restores it.
     */
    private static List<String> spikeLines(ThrowingRunnable body) throws Exception {
        var err = System.err;
        var captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            body.run();
        } finally {
            System.setErr(err);
        }
        return captured.toString().lines().filter(line -> line.contains("[ChunkDiag] spike")).toList();
    }

    /**
     * Needed because Thread.sleep throws the checked InterruptedException, which Runnable.run
     * cannot.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }
}
