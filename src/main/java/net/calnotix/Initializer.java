/*
 * Client entry point: onInitializeClient applies the early Vulkan mitigation and then loads the
 * JSON settings from configPath into the static CONFIG field, which the settings screen reads;
 * getVersion asks the mod list for this mod's version.
 */
package net.calnotix;

import java.nio.file.Path;

import net.calnotix.config.Config;
import net.calnotix.fix.VulkanOverlayMitigation;
import net.minecraftforge.fml.loading.FMLPaths;
import net.neoforged.fml.ModList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client start of the mod: the overlay mitigation runs before anything touches Vulkan, then the
 * config is loaded.
 */
public final class Initializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("CalnoTix");
    public static final String MOD_ID = "calnotix";

    /**
     * Null until onInitializeClient has run.
     */
    public static Config CONFIG;

    private Initializer() {
    }

    public static void onInitializeClient() {
        VulkanOverlayMitigation.applyEarly();
        CONFIG = Config.load(configPath());
    }

    public static Path configPath() {
        return FMLPaths.CONFIGDIR.get().resolve("calnotix.json");
    }

    public static String getVersion() {
        // Reports "unknown" when no container is registered under MOD_ID.
        return ModList.get().getModContainerById(MOD_ID)
                .map(container -> container.getModInfo().getVersion().toString())
                .orElse("unknown");
    }
}
