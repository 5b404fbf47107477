/*
 * Maps the game's RenderType values onto five chunk layer constants, each wrapping the RenderType
 * that one RenderType factory method returns. Lookup tries an identity or equals match against the
 * constants first, then against the engine's chunk buffer layer list, and finally falls back to
 * substring checks on the type's string form, ending at SOLID.
 */
package net.calnotix.compat.minecraft.client.renderer.chunk;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.renderer.RenderType;

public enum ChunkSectionLayer {
    SOLID(RenderType.m_110451_()),
    CUTOUT_MIPPED(RenderType.m_110457_()),
    CUTOUT(RenderType.m_110463_()),
    TRANSLUCENT(RenderType.m_110466_()),
    TRIPWIRE(RenderType.m_110503_());

    private static final List<RenderType> CHUNK_BUFFER_LAYERS = RenderType.m_110506_();

    private final RenderType renderType;

    ChunkSectionLayer(RenderType renderType) {
        this.renderType = renderType;
    }

    public RenderType renderType() {
        return this.renderType;
    }

    /**
     * A null argument yields SOLID instead of throwing, and any type that no stage matches also
     * ends at SOLID.
     */
    public static ChunkSectionLayer fromRenderType(RenderType renderType) {
        if (renderType == null) {
            return SOLID;
        }

        for (ChunkSectionLayer layer : values()) {
            if (layer.renderType == renderType || layer.renderType.equals(renderType)) {
                return layer;
            }
        }

        // Reached only when no constant matched; mapKnownLayer compares by identity, so a list
        // entry that is not the same object as a factory result maps to SOLID.
        for (RenderType layer : CHUNK_BUFFER_LAYERS) {
            if (layer == renderType || layer.equals(renderType)) {
                return mapKnownLayer(layer);
            }
        }

        // Unknown render type: guess the layer from its string form
        String name = Objects.toString(renderType, "").toLowerCase();
        if (name.contains("tripwire")) {
            return TRIPWIRE;
        }
        if (name.contains("translucent")) {
            return TRANSLUCENT;
        }
        // Must run before the plain cutout test, because a name containing cutout_mipped also
        // contains cutout and would otherwise map to CUTOUT.
        if (name.contains("cutout_mipped") || name.contains("cutoutmipped")) {
            return CUTOUT_MIPPED;
        }
        if (name.contains("cutout")) {
            return CUTOUT;
        }
        return SOLID;
    }

    private static ChunkSectionLayer mapKnownLayer(RenderType renderType) {
        if (renderType == RenderType.m_110503_()) {
            return TRIPWIRE;
        }
        if (renderType == RenderType.m_110466_()) {
            return TRANSLUCENT;
        }
        if (renderType == RenderType.m_110457_()) {
            return CUTOUT_MIPPED;
        }
        if (renderType == RenderType.m_110463_()) {
            return CUTOUT;
        }
        return SOLID;
    }
}
