package net.calnotix.config;

import java.util.Locale;

/**
 * Operating-system specific text for the user.
 */
public final class Platform {
    private Platform() {
    }

    /**
     * One line that tells the user what to install when Vulkan does not start.
     */
    public static String vulkanDriverHint() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win")) {
            return "Install the latest graphics driver from your GPU vendor (AMD, Intel or NVIDIA).";
        }
        if (os.contains("mac")) {
            return "Vulkan on macOS needs MoltenVK; install the Vulkan SDK or a MoltenVK runtime.";
        }
        return "Install a Vulkan driver and loader, e.g. mesa-vulkan-drivers and libvulkan1.";
    }
}
