/*
 * Runs the static MinecraftBenchmarkController against a client with a level and a RecordingPlayer
 * that keeps action-bar text. One case drives ticks every 50 ms of wall time and frames of about 5
 * ms until the run ends. It then checks the message sequence, the result's figures and when the
 * result turns stale. Other cases check that opening a screen, losing focus or leaving the world
 * cancels a run, and that start needs a world and refuses a second run.
 */
package net.calnotix.diagnostics.benchmark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.calnotix.Initializer;
import net.calnotix.config.Config;
import net.calnotix.diagnostics.benchmark.MinecraftBenchmarkController.StartResult;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MinecraftBenchmarkControllerTest {
    /**
     * Prefix of the translation keys whose resolved text the controller shows.
     */
    private static final String KEY = "calnotix.diagnostics.benchmark.";

    /** Keeps every action-bar message as shown text. */
    static class RecordingPlayer extends LocalPlayer {
        final List<String> actionBar = new ArrayList<>();

        @Override
        public void displayClientMessage(Component message, boolean actionBarMessage) {
            // super runs first so the message still reaches the normal display; only action-bar
            // messages are recorded.
            super.displayClientMessage(message, actionBarMessage);
            if (actionBarMessage) {
                this.actionBar.add(message.getString());
            }
        }
    }

    private final RecordingPlayer player = new RecordingPlayer();
    private Minecraft minecraft;

    @BeforeEach
    @AfterEach
    void stopRun() {
        // The controller keeps its benchmark in a static field, so this runs both before and after
        // each case to stop a run left over by an earlier or failed case.
        MinecraftBenchmarkController.cancel(null, BenchmarkCancelReason.EXPLICIT);
    }

    @BeforeEach
    void enterWorld() {
        // A fresh Config for each case keeps settings changed in one case from reaching the next.
        Initializer.CONFIG = new Config();
        minecraft = new Minecraft();
        minecraft.setLevel(new ClientLevel(), player);
    }

    private static String text(String key, Object... args) {
        // Resolves the key with its arguments the same way the recorded messages were read, so
        // expected and shown text compare directly.
        return Component.translatable(KEY + key, args).getString();
    }

    private static BenchmarkCancelReason reason() throws ReflectiveOperationException {
        // The cancel reason is read from the private static BENCHMARK field by reflection.
        Field field = MinecraftBenchmarkController.class.getDeclaredField("BENCHMARK");
        field.setAccessible(true);
        return ((CurrentSettingsBenchmark) field.get(null)).reason();
    }

    @Test
    void runCountsDownMeasuresFramesAndReportsCompletion() throws InterruptedException {
        minecraft.setScreen(new TitleScreen());
        assertEquals(StartResult.STARTED, MinecraftBenchmarkController.start(minecraft));
        assertNull(minecraft.screen, "starting closes the screen");

        int framesWhileRunning = 0;
        // Ticks follow wall time, one every 50 ms, independent of how fast the frame loop spins.
        long nextTick = System.nanoTime();
        while (MinecraftBenchmarkController.isActive()) {
            if (System.nanoTime() >= nextTick) {
                MinecraftBenchmarkController.onClientTick(minecraft);
                nextTick += 50_000_000L;
            }
            // The state is read before the frame, so the frame that ends the run still counts as a
            // running frame.
            boolean running = MinecraftBenchmarkController.state(minecraft) == BenchmarkState.RUNNING;
            MinecraftBenchmarkController.onFrameStart();
            // The 2 ms between frame start and end bounds the CPU render time from below; the
            // extra 3 ms sleep makes each frame longer than that, as checked below.
            Thread.sleep(2);
            MinecraftBenchmarkController.onFrameEnd(minecraft);
            framesWhileRunning += running ? 1 : 0;
            Thread.sleep(3);
        }

        assertEquals(BenchmarkState.COMPLETED, MinecraftBenchmarkController.state(minecraft));
        BenchmarkResult result = MinecraftBenchmarkController.latestResult().orElseThrow();
        // Expected sequence: started, the countdown 3, 2, 1, running, then completion with the
        // average fps formatted to one decimal in Locale.ROOT.
        assertEquals(List.of(text("started"), text("countdown", 3), text("countdown", 2),
                text("countdown", 1), text("running"),
                text("completed", String.format(Locale.ROOT, "%.1f", result.averageFps()))), player.actionBar);
        // No shown message may be a raw key, so every key must have resolved to text.
        assertTrue(player.actionBar.stream().noneMatch(message -> message.startsWith("calnotix.")));
        assertEquals(MinecraftBenchmarkController.latestIssuedRunId(), result.runId());
        assertEquals(MinecraftBenchmarkController.worldSessionId(minecraft), result.worldSessionId());
        // The first frame of the run is only the baseline.
        assertEquals(framesWhileRunning - 1, result.frameCount());
        // The run lasted at least the default sample window.
        assertTrue(result.durationSeconds() >= CurrentSettingsBenchmark.DEFAULT_SAMPLE_NANOS / 1e9);
        assertEquals(1000.0 / result.averageFrameTimeMs(), result.averageFps(), 1e-6);
        assertTrue(result.averageCpuRenderTimeMs() >= 2.0
                && result.averageCpuRenderTimeMs() < result.averageFrameTimeMs());

        assertFalse(MinecraftBenchmarkController.latestResultIsStale(minecraft));
        // Changing the render scale or the chunk uploads per frame makes the result stale;
        // restoring 100 and 5, the values the run used, makes it current again.
        Initializer.CONFIG.renderScale = 75;
        assertTrue(MinecraftBenchmarkController.latestResultIsStale(minecraft));
        Initializer.CONFIG.renderScale = 100;
        Initializer.CONFIG.chunkUploadsPerFrame = 8;
        assertTrue(MinecraftBenchmarkController.latestResultIsStale(minecraft));
        Initializer.CONFIG.chunkUploadsPerFrame = 5;
        assertFalse(MinecraftBenchmarkController.latestResultIsStale(minecraft));
        // Entering a new level starts another world session, which also makes the result stale.
        minecraft.setLevel(new ClientLevel(), player);
        assertTrue(MinecraftBenchmarkController.latestResultIsStale(minecraft), "another world");
    }

    @Test
    void screenFocusAndLeavingCancelTheRun() throws ReflectiveOperationException {
        // Each interruption is paired by index with the cancel reason it must cause.
        List<Consumer<Minecraft>> interruptions = List.of(
                game -> game.setScreen(new TitleScreen()),
                game -> game.setWindowActive(false),
                game -> game.setLevel(null, null));
        List<BenchmarkCancelReason> reasons = List.of(BenchmarkCancelReason.SCREEN_OPENED,
                BenchmarkCancelReason.FOCUS_LOST, BenchmarkCancelReason.INVALID_CLIENT);
        for (int i = 0; i < interruptions.size(); i++) {
            enterWorld();
            player.actionBar.clear();
            assertEquals(StartResult.STARTED, MinecraftBenchmarkController.start(minecraft));
            // The first tick begins the countdown display; the interruption is only noticed on the
            // second tick.
            MinecraftBenchmarkController.onClientTick(minecraft);
            interruptions.get(i).accept(minecraft);
            MinecraftBenchmarkController.onClientTick(minecraft);

            assertFalse(MinecraftBenchmarkController.isActive());
            assertEquals(reasons.get(i), reason());
            boolean inWorld = minecraft.player != null;
            // With the player gone, the state reads UNAVAILABLE rather than CANCELLED.
            assertEquals(inWorld ? BenchmarkState.CANCELLED : BenchmarkState.UNAVAILABLE,
                    MinecraftBenchmarkController.state(minecraft));
            // Only a player still in the world can be told.
            assertEquals(inWorld ? text("cancelled") : text("countdown", 3), player.actionBar.getLast());
        }
    }

    @Test
    void startNeedsAWorldAndRefusesASecondRun() {
        Minecraft menu = new Minecraft();
        // A client without a level cannot start a run.
        assertEquals(StartResult.UNAVAILABLE, MinecraftBenchmarkController.start(menu));
        assertEquals(BenchmarkState.UNAVAILABLE, MinecraftBenchmarkController.state(menu));
        assertFalse(MinecraftBenchmarkController.isActive());

        assertEquals(StartResult.STARTED, MinecraftBenchmarkController.start(minecraft));
        // Clearing the level without a tick does not stop the run, so a second start is refused
        // and the state still reads COUNTDOWN.
        minecraft.setLevel(null, null);
        assertEquals(StartResult.ALREADY_RUNNING, MinecraftBenchmarkController.start(minecraft));
        assertEquals(BenchmarkState.COUNTDOWN, MinecraftBenchmarkController.state(minecraft));
    }
}
