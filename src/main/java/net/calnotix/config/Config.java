/*
 * Holds the settings as public fields that Gson serialises. load reads the file and falls back to
 * a fresh instance when the file is absent, malformed or empty. It then records the path and
 * always saves. save writes every non-transient field back as pretty-printed JSON.
 */
package net.calnotix.config;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import net.calnotix.Initializer;
import net.calnotix.render.optimization.ChunkSchedulingPolicy;

/**
 * The mod's settings, stored as JSON; a missing or unreadable file starts from the defaults and is
 * written back.
 */
public class Config {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * 0 means custom: no preset owns the current values.
     */
    public int performancePreset = 0;
    public boolean indirectDraw = true;
    public boolean uniqueOpaqueLayer = true;
    public int renderScale = 100;
    public boolean adaptiveChunkUploads = true;
    public int chunkUploadsPerFrame = 5;

    /**
     * Transient, so Gson neither writes nor reads it; load must set it before save can run.
     */
    private transient Path path;

    public static Config load(Path path) {
        Config config = null;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                // Gson returns null for an empty file; fields missing from the JSON keep their
                // initializer values.
                config = GSON.fromJson(reader, Config.class);
            } catch (IOException | JsonParseException e) {
                Initializer.LOGGER.warn("Unable to read {}, using the defaults", path, e);
            }
        } else {
            Initializer.LOGGER.info("No {} yet, writing the defaults", path);
        }
        if (config == null) {
            config = new Config();
        }
        config.path = path;
        // Saving even after a successful read rewrites the file with any fields it lacked.
        config.save();
        return config;
    }

    public void save() {
        try {
            Files.createDirectories(this.path.getParent());
            try (Writer writer = Files.newBufferedWriter(this.path)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            Initializer.LOGGER.error("Unable to save {}", this.path, e);
        }
    }

    public static int clampChunkUploadsPerFrame(int value) {
        // The allowed range is decided by ChunkSchedulingPolicy, not here.
        return ChunkSchedulingPolicy.clampUploadCeiling(value);
    }
}
