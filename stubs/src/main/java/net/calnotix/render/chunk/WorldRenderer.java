// Stand-in for the Vulkan renderer's net.calnotix.render.chunk.WorldRenderer: the chunk renderer is not rebuilt, so there
// is no instance.
package net.calnotix.render.chunk;

public class WorldRenderer {
    private static WorldRenderer instance;
    private final ChunkAreaManager chunkAreaManager = new ChunkAreaManager();

    public static WorldRenderer getInstance() {
        return instance;
    }

    public Object getSectionGrid() {
        return null;
    }

    public ChunkAreaManager getChunkAreaManager() {
        return this.chunkAreaManager;
    }

    public static class ChunkAreaManager {
        /** One line per buffer pool. */
        public String[] getStats() {
            return new String[0];
        }
    }
}
