/*
 * Reports the first Vulkan physical device as strings, queried once and cached. getDevice fills
 * the cache on its first call; queryDevice creates a throwaway instance, enumerates devices, reads
 * the first one's properties and destroys the instance in a finally block. Native structs live on
 * a MemoryStack frame, so every value becomes a Java String before the frame closes. check turns
 * error results into IllegalStateException.
 */
package net.calnotix.vulkan;

import static org.lwjgl.vulkan.VK10.*;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.vulkan.VK;
import org.lwjgl.vulkan.VkApplicationInfo;
import org.lwjgl.vulkan.VkInstanceCreateInfo;
import org.lwjgl.vulkan.VkPhysicalDevice;
import org.lwjgl.vulkan.VkPhysicalDeviceProperties;

/**
 * The Vulkan device CalnoTix reports, queried once through a short-lived instance.
 */
public final class Vulkan {
    /**
     * Set only after a query succeeds; a query that throws leaves it null, so the next call tries
     * again.
     */
    private static Device device;

    private Vulkan() {
    }

    /**
     * The first physical device; throws when there is no Vulkan loader, no instance or no device.
     */
    public static synchronized Device getDevice() {
        if (device == null) {
            device = queryDevice();
        }
        return device;
    }

    private static Device queryDevice() {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            VkApplicationInfo app = VkApplicationInfo.calloc(stack)
                    .sType$Default()
                    .pApplicationName(stack.UTF8("CalnoTix"))
                    .apiVersion(VK.getInstanceVersionSupported());
            VkInstanceCreateInfo createInfo = VkInstanceCreateInfo.calloc(stack)
                    .sType$Default()
                    .pApplicationInfo(app);
            PointerBuffer pointer = stack.mallocPointer(1);
            check(vkCreateInstance(createInfo, null, pointer), "vkCreateInstance");
            var instance = VkInstanceFactory.create(pointer.get(0), createInfo);
            try {
                var count = stack.mallocInt(1);
                // With a null buffer Vulkan only writes the device count, which sizes the buffer
                // for the second call.
                check(vkEnumeratePhysicalDevices(instance, count, null), "vkEnumeratePhysicalDevices");
                if (count.get(0) == 0) {
                    throw new IllegalStateException("No Vulkan physical device found");
                }
                PointerBuffer devices = stack.mallocPointer(count.get(0));
                check(vkEnumeratePhysicalDevices(instance, count, devices), "vkEnumeratePhysicalDevices");
                VkPhysicalDeviceProperties properties = VkPhysicalDeviceProperties.calloc(stack);
                // Only the first enumerated device is read, in whatever order the driver returns
                // them.
                vkGetPhysicalDeviceProperties(new VkPhysicalDevice(devices.get(0), instance), properties);
                return new Device(properties.deviceNameString(), vendorName(properties.vendorID()),
                        driverVersion(properties.vendorID(), properties.driverVersion()),
                        VK_VERSION_MAJOR(properties.apiVersion()) + "." + VK_VERSION_MINOR(properties.apiVersion())
                                + "." + VK_VERSION_PATCH(properties.apiVersion()));
            } finally {
                // Runs even when reading properties throws, so the instance is destroyed on every
                // path after creation.
                vkDestroyInstance(instance, null);
            }
        }
    }

    private static void check(int result, String call) {
        // VK_INCOMPLETE is a Vulkan success code for a partly filled array, so it passes.
        if (result != VK_SUCCESS && result != VK_INCOMPLETE) {
            throw new IllegalStateException(call + " failed with VkResult " + result);
        }
    }

    private static String vendorName(int vendorId) {
        return switch (vendorId) {
            case 0x1002 -> "AMD";
            case 0x10DE -> "NVIDIA";
            case 0x8086 -> "Intel";
            case 0x13B5 -> "ARM";
            case 0x5143 -> "Qualcomm";
            case 0x106B -> "Apple";
            case 0x10005 -> "Mesa";
            // Unlisted IDs print as hex with at least four digits: 0x1A becomes 0x001A.
            default -> String.format("0x%04X", vendorId);
        };
    }

    /** NVIDIA packs 10.8.8.6 bits; the others use Vulkan's version layout. */
    private static String driverVersion(int vendorId, int version) {
        if (vendorId == 0x10DE) {
            // Unsigned shifts keep the top field right when the int is negative: (535 << 22) |
            // (104 << 14) | (5 << 6) overflows to a negative int yet reads back as 535.104.5; the
            // low six bits are dropped.
            return (version >>> 22) + "." + ((version >>> 14) & 0xFF) + "." + ((version >>> 6) & 0xFF);
        }
        return VK_VERSION_MAJOR(version) + "." + VK_VERSION_MINOR(version) + "." + VK_VERSION_PATCH(version);
    }

    /** The reported device; the fields are read directly, as the renderer's own device is. */
    public static final class Device {
        public final String deviceName;
        /**
         * Holds the vendor's name for listed IDs and a hex string otherwise.
         */
        public final String vendorIdString;
        public final String driverVersion;
        public final String vkVersion;

        Device(String deviceName, String vendorIdString, String driverVersion, String vkVersion) {
            this.deviceName = deviceName;
            this.vendorIdString = vendorIdString;
            this.driverVersion = driverVersion;
            this.vkVersion = vkVersion;
        }
    }
}
