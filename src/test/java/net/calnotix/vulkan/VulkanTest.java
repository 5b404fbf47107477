/*
 * Queries the first Vulkan physical device afresh while capturing stderr. It then checks the
 * reported name, vendor and version strings and the stack size logged during instance creation.
 */
package net.calnotix.vulkan;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class VulkanTest {
    /** Runs on Mesa's software Vulkan where no GPU is present. */
    @Test
    void reportsTheFirstPhysicalDevice() throws ReflectiveOperationException {
        // Other tests may have queried (and cached) the device already; query it afresh.
        var cached = Vulkan.class.getDeclaredField("device");
        // Clearing the private static field through reflection makes getDevice query and log
        // again, which the captured output needs.
        cached.setAccessible(true);
        cached.set(null, null);
        var err = System.err;
        var captured = new ByteArrayOutputStream();
        // stderr is swapped out before the query and restored in finally, even if the query
        // throws.
        System.setErr(new PrintStream(captured, true));
        Vulkan.Device device;
        try {
            device = Vulkan.getDevice();
        } finally {
            System.setErr(err);
        }
        assertFalse(device.deviceName.isBlank());
        assertFalse(device.vendorIdString.isBlank());
        // The Vulkan version must read 1.x.y and the driver version three dotted numbers.
        assertTrue(device.vkVersion.matches("1\\.\\d+\\.\\d+"), device.vkVersion);
        assertTrue(device.driverVersion.matches("\\d+\\.\\d+\\.\\d+"), device.driverVersion);
        assertTrue(captured.toString().contains("instance init stack = 4096 KB"), captured.toString());
    }
}
