/*
 * On Windows, sets a fixed group of Vulkan layer and overlay environment variables in the running
 * process, then warns if any listed hook DLL is already loaded. applyEarly drives the whole path,
 * and each variable is written by calling the Win32 SetEnvironmentVariableW function found in
 * kernel32 through LWJGL's raw JNI invoker. Each failure is logged as a warning and none is
 * thrown, so startup carries on.
 */
package net.calnotix.fix;

import net.calnotix.Initializer;

import org.lwjgl.system.JNI;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.system.Platform;
import org.lwjgl.system.windows.WinBase;

public final class VulkanOverlayMitigation {
    /**
     * When applyEarly runs, each name here gets its value from getEnvironmentValue.
     */
    private static final String[] VULKAN_HOOK_DISABLE_ENV = {
            "VK_LOADER_LAYERS_DISABLE",
            "DISABLE_VULKAN_OW_OBS_CAPTURE",
            "DISABLE_VULKAN_OW_OVERLAY_LAYER",
            "DISABLE_VULKAN_OBS_CAPTURE"
    };

    /**
     * DLL names probed with GetModuleHandle, which returns non-zero only for modules already
     * mapped into this process.
     */
    private static final String[] KNOWN_HOOK_MODULES = {
            "graphics-hook64.dll",
            "ow-graphics-hook64.dll",
            "ow-graphics-vulkan.dll",
            "owclient.dll",
            "nvspcap64.dll"
    };

    private VulkanOverlayMitigation() {
    }

    public static void applyEarly() {
        if (Platform.get() != Platform.WINDOWS) {
            return;
        }

        // A failed write is logged inside setEnvironmentVariable, and the loop moves on to the
        // next name.
        for (String name : VULKAN_HOOK_DISABLE_ENV) {
            setEnvironmentVariable(name, getEnvironmentValue(name));
        }

        warnIfKnownHooksAreAlreadyLoaded();
    }

    private static String getEnvironmentValue(String name) {
        // Only the layer switch gets "~all~"; every other name gets "1".
        if ("VK_LOADER_LAYERS_DISABLE".equals(name)) {
            return "~all~";
        }

        return "1";
    }

    private static void setEnvironmentVariable(String name, String value) {
        // kernel32 is first looked up as an already loaded module, with LoadLibrary as the
        // fallback when that handle is 0.
        long kernel32 = WinBase.GetModuleHandle("kernel32.dll");
        if (kernel32 == 0L) {
            kernel32 = WinBase.LoadLibrary("kernel32.dll");
        }

        long setEnvironmentVariable = WinBase.GetProcAddress(kernel32, "SetEnvironmentVariableW");
        if (setEnvironmentVariable == 0L) {
            Initializer.LOGGER.warn("Unable to locate SetEnvironmentVariableW while applying Vulkan overlay mitigation");
            return;
        }

        // stack.UTF16 builds NUL-terminated UTF-16 strings to match the W entry point, on a stack
        // frame that is freed when this block ends.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            int result = JNI.invokePPI(
                    MemoryUtil.memAddress(stack.UTF16(name)),
                    MemoryUtil.memAddress(stack.UTF16(value)),
                    setEnvironmentVariable
            );

            // SetEnvironmentVariableW returns 0 on failure and leaves the cause in the thread's
            // last error.
            if (result == 0) {
                Initializer.LOGGER.warn(
                        "Unable to set {}={} for Vulkan overlay mitigation, Win32 error {}",
                        name,
                        value,
                        WinBase.getLastError()
                );
            }
        }
    }

    private static void warnIfKnownHooksAreAlreadyLoaded() {
        StringBuilder loadedModules = new StringBuilder();

        for (String module : KNOWN_HOOK_MODULES) {
            if (WinBase.GetModuleHandle(module) != 0L) {
                // The separator goes only between names, so two hits log as "graphics-hook64.dll,
                // owclient.dll".
                if (!loadedModules.isEmpty()) {
                    loadedModules.append(", ");
                }

                loadedModules.append(module);
            }
        }

        if (!loadedModules.isEmpty()) {
            Initializer.LOGGER.warn(
                    "Detected injected graphics hook module(s): {}. "
                            + "Vulkan layer-disable variables were applied, but these overlays may still "
                            + "need to be closed before Minecraft starts.",
                    loadedModules
            );
        }
    }
}
