/*
 * Checks ChunkSectionLayer.fromRenderType in three ways: each layer's own render type maps back to
 * that layer, null falls back to SOLID, and render types it does not know are placed by their
 * name.
 */
package net.calnotix.compat.minecraft.client.renderer.chunk;

import static net.calnotix.compat.minecraft.client.renderer.chunk.ChunkSectionLayer.fromRenderType;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.renderer.RenderType;
import org.junit.jupiter.api.Test;

class ChunkSectionLayerTest {
    @Test
    void mapsItsOwnRenderTypesAndNull() {
        for (var layer : ChunkSectionLayer.values()) {
            assertEquals(layer, fromRenderType(layer.renderType()));
        }
        assertEquals(ChunkSectionLayer.SOLID, fromRenderType(null));
    }

    @Test
    void guessesUnknownRenderTypesByName() {
        // The expected mapping accepts snake_case and CamelCase names alike. "entity_cutout" lands
        // on CUTOUT, not CUTOUT_MIPPED, and a name matching no layer ("lines") falls back to
        // SOLID.
        assertEquals(ChunkSectionLayer.TRIPWIRE, fromRenderType(new RenderType("tripwire")));
        assertEquals(ChunkSectionLayer.TRANSLUCENT, fromRenderType(new RenderType("translucent_moving_block")));
        assertEquals(ChunkSectionLayer.CUTOUT_MIPPED, fromRenderType(new RenderType("CutoutMipped")));
        assertEquals(ChunkSectionLayer.CUTOUT, fromRenderType(new RenderType("entity_cutout")));
        assertEquals(ChunkSectionLayer.SOLID, fromRenderType(new RenderType("lines")));
    }
}
