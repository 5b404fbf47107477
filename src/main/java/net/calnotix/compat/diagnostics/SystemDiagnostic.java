/*
 * Environment facts for a diagnostics snapshot: versions of this mod, the game and the loader; GPU
 * name, vendor, driver and Vulkan version; CPU, Java, OS and architecture; a fixed GL
 * compatibility label; and the registered GL function count. Missing values are stored as
 * "Unknown" rather than null. buildSnapshot raises the overall severity to WARNING when gpu,
 * minecraftVersion or neoForgeVersion holds that placeholder.
 */
package net.calnotix.compat.diagnostics;

import java.util.Objects;

public record SystemDiagnostic(
        String calnoTixVersion,
        String minecraftVersion,
        String neoForgeVersion,
        String gpu,
        String gpuVendor,
        String driverVersion,
        String vulkanVersion,
        String cpu,
        String javaVersion,
        String operatingSystem,
        String architecture,
        String glCompatibilityVersion,
        int registeredGlFunctions) {

    /**
     * Every string must be non-null; registeredGlFunctions is a primitive and needs no check.
     */
    public SystemDiagnostic {
        calnoTixVersion = Objects.requireNonNull(calnoTixVersion, "calnoTixVersion");
        minecraftVersion = Objects.requireNonNull(minecraftVersion, "minecraftVersion");
        neoForgeVersion = Objects.requireNonNull(neoForgeVersion, "neoForgeVersion");
        gpu = Objects.requireNonNull(gpu, "gpu");
        gpuVendor = Objects.requireNonNull(gpuVendor, "gpuVendor");
        driverVersion = Objects.requireNonNull(driverVersion, "driverVersion");
        vulkanVersion = Objects.requireNonNull(vulkanVersion, "vulkanVersion");
        cpu = Objects.requireNonNull(cpu, "cpu");
        javaVersion = Objects.requireNonNull(javaVersion, "javaVersion");
        operatingSystem = Objects.requireNonNull(operatingSystem, "operatingSystem");
        architecture = Objects.requireNonNull(architecture, "architecture");
        glCompatibilityVersion = Objects.requireNonNull(glCompatibilityVersion, "glCompatibilityVersion");
    }
}
