/*
 * Runs one benchmark at a time on the shared CurrentSettingsBenchmark, driven by client tick and
 * frame hooks. start records the world, the dimension and a RunGuard of the current settings.
 * onClientTick then checks each tick that the run is still valid and cancels it if not; otherwise
 * it advances the countdown. onFrameStart and onFrameEnd time each frame's CPU render span and
 * feed it to the benchmark until it completes or fails. Run state lives in static fields that
 * clearRunContext resets when a run ends, and world session ids let callers tell whether a stored
 * result came from the world now loaded.
 */
package net.calnotix.diagnostics.benchmark;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.client.GraphicsStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.calnotix.Initializer;
import net.calnotix.config.Config;
import net.calnotix.config.RenderScale;

public final class MinecraftBenchmarkController {
    /**
     * One benchmark shared by every caller; its latest result outlives the run context, so
     * latestResult and latestResultIsStale still read it after clearRunContext.
     */
    private static final CurrentSettingsBenchmark BENCHMARK = new CurrentSettingsBenchmark();
    /**
     * incrementAndGet runs before first use, so run ids start at 1.
     */
    private static final AtomicLong RUN_SEQUENCE = new AtomicLong();
    /**
     * World session ids also start at 1, which leaves 0 to mean no world loaded.
     */
    private static final AtomicLong WORLD_SEQUENCE = new AtomicLong();

    /**
     * Held weakly so that tracking a level here does not keep an unloaded world reachable;
     * worldSessionId compares it by identity.
     */
    private static WeakReference<Object> observedLevel = new WeakReference<>(null);
    private static long currentWorldSessionId;
    private static long latestIssuedRunId;
    /**
     * Gates every hook; start sets it last, after all other run fields are filled.
     */
    private static boolean active;
    /**
     * Zero means no onFrameStart has been seen since the run began.
     */
    private static long frameStartedAt;
    private static Object runLevel;
    private static ResourceKey<Level> runDimension;
    private static RunGuard runGuard;
    /**
     * -1 forces the first countdown message, a positive value is the second last shown, and 0
     * marks that the running message was shown.
     */
    private static int lastCountdownSecond;

    private MinecraftBenchmarkController() {
    }

    /**
     * Returns ALREADY_RUNNING also when the benchmark itself refuses to start; the run id is
     * consumed even then, so issued ids can skip numbers.
     */
    public static StartResult start(Minecraft minecraft) {
        if (active) return StartResult.ALREADY_RUNNING;
        if (minecraft == null || minecraft.level == null || minecraft.player == null) {
            return StartResult.UNAVAILABLE;
        }

        BenchmarkFingerprint fingerprint = captureFingerprint(minecraft);
        long worldSessionId = worldSessionId(minecraft);
        long runId = RUN_SEQUENCE.incrementAndGet();
        if (!BENCHMARK.start(fingerprint, System.nanoTime(), runId, worldSessionId)) {
            return StartResult.ALREADY_RUNNING;
        }

        latestIssuedRunId = runId;
        runLevel = minecraft.level;
        runDimension = minecraft.level.dimension();
        runGuard = RunGuard.capture(minecraft);
        frameStartedAt = 0L;
        lastCountdownSecond = -1;
        active = true;
        // Closes any open screen; otherwise the first tick's SCREEN_OPENED check would cancel the
        // run at once.
        minecraft.setScreen(null);
        show(minecraft, Component.translatable("calnotix.diagnostics.benchmark.started"));
        return StartResult.STARTED;
    }

    /**
     * Validity is checked before advancing, so the benchmark never advances on a tick where the
     * run should be cancelled.
     */
    public static void onClientTick(Minecraft minecraft) {
        if (!active) return;

        BenchmarkCancelReason invalidReason = invalidReason(minecraft);
        if (invalidReason != BenchmarkCancelReason.NONE) {
            cancel(minecraft, invalidReason);
            return;
        }

        long now = System.nanoTime();
        BENCHMARK.advance(now);
        if (BENCHMARK.state() == BenchmarkState.COUNTDOWN) {
            // With 2.3 s left ceil gives 3, and with 0.4 s it gives 1; at 0 ns ceil gives 0, which
            // Math.max lifts to 1, so 0 stays reserved for the running state.
            int seconds = Math.max(1,
                    (int) Math.ceil(BENCHMARK.countdownRemainingNanos(now) / 1_000_000_000.0));
            if (seconds != lastCountdownSecond) {
                lastCountdownSecond = seconds;
                show(minecraft, Component.translatable(
                        "calnotix.diagnostics.benchmark.countdown", seconds));
            }
        } else if (lastCountdownSecond != 0) {
            // Reached on the first tick outside COUNTDOWN; setting 0 makes later ticks skip the
            // running message.
            lastCountdownSecond = 0;
            show(minecraft, Component.translatable("calnotix.diagnostics.benchmark.running"));
        }
    }

    public static void onFrameStart() {
        if (!active) return;
        frameStartedAt = System.nanoTime();
    }

    public static void onFrameEnd(Minecraft minecraft) {
        if (!active) return;

        long now = System.nanoTime();
        // A run that starts mid-frame reports 0 for that frame; Math.max keeps the span
        // non-negative.
        long cpuRenderNanos = frameStartedAt == 0L ? 0L : Math.max(0L, now - frameStartedAt);
        BENCHMARK.recordFrame(now, cpuRenderNanos);
        if (BENCHMARK.state() == BenchmarkState.COMPLETED) {
            // Locale.ROOT fixes a dot as decimal separator, so 59.96 fps shows as 60.0 in any
            // locale.
            BENCHMARK.latestResult().ifPresent(result -> show(minecraft,
                    Component.translatable("calnotix.diagnostics.benchmark.completed",
                            String.format(Locale.ROOT, "%.1f", result.averageFps()))));
            clearRunContext();
        } else if (BENCHMARK.state() == BenchmarkState.FAILED) {
            show(minecraft, Component.translatable("calnotix.diagnostics.benchmark.failed"));
            clearRunContext();
        }
    }

    /**
     * Does nothing when no run is active; a null client skips the message but still clears the run
     * context.
     */
    public static void cancel(Minecraft minecraft, BenchmarkCancelReason reason) {
        if (!active) return;
        BENCHMARK.cancel(reason);
        if (minecraft != null) {
            show(minecraft, Component.translatable("calnotix.diagnostics.benchmark.cancelled"));
        }
        clearRunContext();
    }

    /**
     * While a run is active this reports the benchmark state even if the world is gone, because
     * cancellation waits for the next tick.
     */
    public static BenchmarkState state(Minecraft minecraft) {
        if (!active && (minecraft == null || minecraft.level == null || minecraft.player == null)) {
            return BenchmarkState.UNAVAILABLE;
        }
        return BENCHMARK.state();
    }

    public static boolean isActive() {
        return active;
    }

    public static Optional<BenchmarkResult> latestResult() {
        return BENCHMARK.latestResult();
    }

    /**
     * A level that is a different instance from the one last seen gets the next id, and a null
     * level resets to 0. For example, world A gives 1, the menu gives 0, and rejoining A gives 2,
     * because the new level is a new instance.
     */
    public static synchronized long worldSessionId(Minecraft minecraft) {
        Object level = minecraft == null ? null : minecraft.level;
        if (level == null) {
            observedLevel.clear();
            currentWorldSessionId = 0L;
            return 0L;
        }

        if (observedLevel.get() != level) {
            observedLevel = new WeakReference<>(level);
            currentWorldSessionId = WORLD_SEQUENCE.incrementAndGet();
        }
        return currentWorldSessionId;
    }

    public static long latestIssuedRunId() {
        return latestIssuedRunId;
    }

    /**
     * With no result this is false. A result is stale when its fingerprint no longer matches, or
     * when it carries a positive session id that differs from the current one; results with
     * session id 0 skip the session check.
     */
    public static boolean latestResultIsStale(Minecraft minecraft) {
        return BENCHMARK.latestResult()
                .map(result -> result.isStale(captureFingerprint(minecraft))
                        || result.worldSessionId() > 0L
                        && result.worldSessionId() != worldSessionId(minecraft))
                .orElse(false);
    }

    /**
     * With no level, dimension and play context become the markers menu and none. With no config,
     * defaults stand in: render scale 100, preset and upload count 0, flags false.
     */
    public static BenchmarkFingerprint captureFingerprint(Minecraft minecraft) {
        if (minecraft == null) return BenchmarkFingerprint.unavailable();

        String dimension = minecraft.level == null
                ? "menu"
                : minecraft.level.dimension().location().toString();
        String playContext = minecraft.level == null
                ? "none"
                : minecraft.hasSingleplayerServer() ? "singleplayer" : "multiplayer";
        GraphicsStatus graphics = minecraft.options.graphicsMode().get();

        return new BenchmarkFingerprint(
                dimension,
                playContext,
                minecraft.getWindow().getWidth(),
                minecraft.getWindow().getHeight(),
                currentRenderScale(),
                minecraft.options.getEffectiveRenderDistance(),
                minecraft.options.simulationDistance().get(),
                graphics.name(),
                minecraft.options.enableVsync().get(),
                minecraft.options.framerateLimit().get(),
                Initializer.CONFIG == null ? 0 : Initializer.CONFIG.performancePreset,
                Initializer.CONFIG != null && Initializer.CONFIG.indirectDraw,
                Initializer.CONFIG != null && Initializer.CONFIG.uniqueOpaqueLayer,
                currentAdaptiveChunkUploads(),
                currentChunkUploadsPerFrame());
    }

    /**
     * Checks run in a fixed order and the first failure is the reason reported. The level is
     * compared by instance and the dimension by reference.
     */
    private static BenchmarkCancelReason invalidReason(Minecraft minecraft) {
        if (minecraft == null || minecraft.level == null || minecraft.player == null) {
            return BenchmarkCancelReason.INVALID_CLIENT;
        }
        if (minecraft.level != runLevel || minecraft.level.dimension() != runDimension) {
            return BenchmarkCancelReason.WORLD_CHANGED;
        }
        if (minecraft.screen != null) {
            return BenchmarkCancelReason.SCREEN_OPENED;
        }
        if (!minecraft.isWindowActive()) {
            return BenchmarkCancelReason.FOCUS_LOST;
        }
        if (minecraft.isPaused()) {
            return BenchmarkCancelReason.PAUSED;
        }
        // A missing guard counts as a settings change.
        if (runGuard == null || !runGuard.matches(minecraft)) {
            return BenchmarkCancelReason.SETTINGS_CHANGED;
        }
        return BenchmarkCancelReason.NONE;
    }

    /**
     * Passing true shows the message in the action bar overlay rather than in chat; with no player
     * nothing is shown.
     */
    private static void show(Minecraft minecraft, Component message) {
        if (minecraft.player != null) {
            minecraft.player.displayClientMessage(message, true);
        }
    }

    private static int currentRenderScale() {
        return Initializer.CONFIG == null ? 100 : RenderScale.clamp(Initializer.CONFIG.renderScale);
    }

    private static boolean currentAdaptiveChunkUploads() {
        return Initializer.CONFIG != null && Initializer.CONFIG.adaptiveChunkUploads;
    }

    private static int currentChunkUploadsPerFrame() {
        return Initializer.CONFIG == null
                ? 0
                : Config.clampChunkUploadsPerFrame(Initializer.CONFIG.chunkUploadsPerFrame);
    }

    /**
     * lastCountdownSecond and latestIssuedRunId are left as they are; start resets the former.
     */
    private static void clearRunContext() {
        active = false;
        frameStartedAt = 0L;
        runLevel = null;
        runDimension = null;
        runGuard = null;
    }

    public enum StartResult {
        STARTED,
        UNAVAILABLE,
        ALREADY_RUNNING
    }

    /**
     * Holds the same settings as the fingerprint except dimension and play context, which
     * invalidReason checks separately. Graphics is kept as the enum, so matches compares it by
     * identity.
     */
    private record RunGuard(int width,
                            int height,
                            int renderScale,
                            int renderDistance,
                            int simulationDistance,
                            GraphicsStatus graphics,
                            boolean vsync,
                            int fpsCap,
                            int preset,
                            boolean indirectDraw,
                            boolean uniqueOpaqueLayer,
                            boolean adaptiveChunkUploads,
                            int chunkUploadsPerFrame) {
        static RunGuard capture(Minecraft minecraft) {
            return new RunGuard(
                    minecraft.getWindow().getWidth(),
                    minecraft.getWindow().getHeight(),
                    currentRenderScale(),
                    minecraft.options.getEffectiveRenderDistance(),
                    minecraft.options.simulationDistance().get(),
                    minecraft.options.graphicsMode().get(),
                    minecraft.options.enableVsync().get(),
                    minecraft.options.framerateLimit().get(),
                    Initializer.CONFIG == null ? 0 : Initializer.CONFIG.performancePreset,
                    Initializer.CONFIG != null && Initializer.CONFIG.indirectDraw,
                    Initializer.CONFIG != null && Initializer.CONFIG.uniqueOpaqueLayer,
                    currentAdaptiveChunkUploads(),
                    currentChunkUploadsPerFrame());
        }

        /**
         * Recomputes each setting live, with the same config-null defaults as capture, so a guard
         * taken with no config still matches while the config stays absent.
         */
        boolean matches(Minecraft minecraft) {
            return width == minecraft.getWindow().getWidth()
                    && height == minecraft.getWindow().getHeight()
                    && renderScale == currentRenderScale()
                    && renderDistance == minecraft.options.getEffectiveRenderDistance()
                    && simulationDistance == minecraft.options.simulationDistance().get()
                    && graphics == minecraft.options.graphicsMode().get()
                    && vsync == minecraft.options.enableVsync().get()
                    && fpsCap == minecraft.options.framerateLimit().get()
                    && preset == (Initializer.CONFIG == null
                    ? 0
                    : Initializer.CONFIG.performancePreset)
                    && indirectDraw == (Initializer.CONFIG != null && Initializer.CONFIG.indirectDraw)
                    && uniqueOpaqueLayer == (Initializer.CONFIG != null
                    && Initializer.CONFIG.uniqueOpaqueLayer)
                    && adaptiveChunkUploads == currentAdaptiveChunkUploads()
                    && chunkUploadsPerFrame == currentChunkUploadsPerFrame();
        }
    }
}
