package net.calnotix.vulkan;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Host details for the Diagnostics page.
 */
public final class SystemInfo {
    /** The CPU's model name from /proc/cpuinfo; the JVM's architecture where there is none. */
    public static final String cpuInfo = readCpuName();

    private SystemInfo() {
    }

    private static String readCpuName() {
        try (var lines = Files.lines(Path.of("/proc/cpuinfo"))) {
            return lines.filter(line -> line.startsWith("model name"))
                    .map(line -> line.substring(line.indexOf(':') + 1).trim())
                    .findFirst()
                    .orElse(System.getProperty("os.arch"));
        } catch (Exception exception) {
            return System.getProperty("os.arch");
        }
    }
}
