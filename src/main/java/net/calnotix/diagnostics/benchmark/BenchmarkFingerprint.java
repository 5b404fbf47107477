/*
 * Gathers every setting and context value that must match for two benchmark results to be
 * compared. Record equality covers all fifteen components, so any single difference makes two
 * fingerprints unequal. The shorter constructors chain into the full one and fill in the later
 * components with defaults. unavailable builds a placeholder with zeroed sizes.
 */
package net.calnotix.diagnostics.benchmark;

import java.util.Objects;

/** Complete lineage required to compare two benchmark results fairly. */
public record BenchmarkFingerprint(String dimensionContext, String playContext, int framebufferWidth,
                                   int framebufferHeight, int renderScale, int renderDistance,
                                   int simulationDistance, String graphicsMode, boolean vsync,
                                   int fpsCap, int performancePreset, boolean indirectDraw,
                                   boolean uniqueOpaqueLayer, boolean adaptiveChunkUploads,
                                   int chunkUploadsPerFrame) {
    /**
     * The thirteen-argument constructor fills in these values when no chunk-upload settings are
     * given.
     */
    private static final boolean DEFAULT_ADAPTIVE_CHUNK_UPLOADS = true;
    private static final int DEFAULT_CHUNK_UPLOADS_PER_FRAME = 5;

    /**
     * Only the three strings are checked for null; numeric values have no range checks.
     */
    public BenchmarkFingerprint {
        dimensionContext = Objects.requireNonNull(dimensionContext, "dimensionContext");
        playContext = Objects.requireNonNull(playContext, "playContext");
        graphicsMode = Objects.requireNonNull(graphicsMode, "graphicsMode");
    }

    public BenchmarkFingerprint(String dimensionContext, String playContext, int framebufferWidth,
                                int framebufferHeight, int renderScale, int renderDistance,
                                int simulationDistance, String graphicsMode, boolean vsync,
                                int fpsCap, int performancePreset) {
        // Sets indirectDraw and uniqueOpaqueLayer to false, then goes through the
        // thirteen-argument constructor, which adds the chunk-upload defaults.
        this(dimensionContext, playContext, framebufferWidth, framebufferHeight, renderScale,
                renderDistance, simulationDistance, graphicsMode, vsync, fpsCap, performancePreset,
                false, false);
    }

    public BenchmarkFingerprint(String dimensionContext, String playContext, int framebufferWidth,
                                int framebufferHeight, int renderScale, int renderDistance,
                                int simulationDistance, String graphicsMode, boolean vsync,
                                int fpsCap, int performancePreset, boolean indirectDraw,
                                boolean uniqueOpaqueLayer) {
        this(dimensionContext, playContext, framebufferWidth, framebufferHeight, renderScale,
                renderDistance, simulationDistance, graphicsMode, vsync, fpsCap, performancePreset,
                indirectDraw, uniqueOpaqueLayer, DEFAULT_ADAPTIVE_CHUNK_UPLOADS,
                DEFAULT_CHUNK_UPLOADS_PER_FRAME);
    }

    public static BenchmarkFingerprint unavailable() {
        // Unlike the shorter constructors, this sets adaptiveChunkUploads to false and uploads per
        // frame to 0, so it never equals a fingerprint built with those defaults.
        return new BenchmarkFingerprint("menu", "none", 0, 0, 100, 0, 0, "unknown", false, 0, 0,
                false, false, false, 0);
    }
}
