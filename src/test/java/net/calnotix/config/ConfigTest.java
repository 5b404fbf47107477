/*
 * Checks that Config.load creates the file with defaults when it is missing, and that malformed
 * JSON is replaced with defaults rather than partly read.
 */
package net.calnotix.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @TempDir
    Path dir;

    private static void assertDefaults(Config config) {
        assertEquals(0, config.performancePreset);
        assertTrue(config.indirectDraw && config.uniqueOpaqueLayer && config.adaptiveChunkUploads);
        assertEquals(100, config.renderScale);
        assertEquals(5, config.chunkUploadsPerFrame);
    }

    @Test
    void missingOrMalformedFileStartsWithDefaultsAndIsWrittenBack() throws Exception {
        Path file = this.dir.resolve("config/calnotix.json");
        assertDefaults(Config.load(file));
        assertTrue(Files.exists(file));
        // The truncated JSON mentions renderScale 70, so the defaults check and the rewritten file
        // holding 100 show that no part of it was kept.
        Files.writeString(file, "{ \"renderScale\": 70, oops");
        assertDefaults(Config.load(file));
        assertTrue(Files.readString(file).contains("\"renderScale\": 100"));
    }
}
