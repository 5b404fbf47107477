/*
 * Creates a VkInstance on a separate thread so that the LWJGL MemoryStack used during construction
 * can be swapped for one with a 4 MB buffer. create starts that thread and blocks until it
 * finishes. The thread first replaces its own MemoryStack through reflection, then builds the
 * instance. Any Throwable it raises is handed back through a shared array and rethrown on the
 * caller with a driver hint.
 */
package net.calnotix.vulkan;

import java.lang.reflect.Field;

import net.calnotix.Initializer;
import net.calnotix.config.Platform;

import org.lwjgl.system.MemoryStack;
import org.lwjgl.vulkan.VkInstance;
import org.lwjgl.vulkan.VkInstanceCreateInfo;

/**
 * Builds the {@link VkInstance} wrapper on a dedicated, short-lived thread whose
 * LWJGL {@link MemoryStack} is installed with an enlarged buffer.
 */
public final class VkInstanceFactory {

    /** Stack buffer for the init thread. */
    static final int INIT_THREAD_STACK_BYTES = 4 * 1024 * 1024; // 4 MB
    private static final String THREAD_NAME = "CalnoTix-InstanceInit";
    private static final String TLS_FIELD = "TLS";

    private VkInstanceFactory() {}

    public static VkInstance create(long handle, VkInstanceCreateInfo createInfo) {
        // The lambda cannot assign captured locals, so one-element arrays carry its outcome back
        // to this thread.
        VkInstance[] result = new VkInstance[1];
        Throwable[] error = new Throwable[1];

        Thread initThread = new Thread(() -> {
            // This must run before the constructor so that stack allocations inside it on this
            // thread use the larger buffer.
            installLargeMemoryStack();
            try {
                result[0] = new VkInstance(handle, createInfo);
            } catch (Throwable t) {
                error[0] = t;
            }
        }, THREAD_NAME);

        try {
            initThread.start();
            // join makes the worker's writes to result and error visible here once it returns.
            initThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that InterruptedException cleared.
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while creating Vulkan instance", e);
        }

        if (error[0] != null) {
            throw new RuntimeException("Failed to initialize Vulkan instance.\n" + Platform.vulkanDriverHint(), error[0]);
        }
        return result[0];
    }

    private static void installLargeMemoryStack() {
        try {
            memoryStackTls().set(MemoryStack.create(INIT_THREAD_STACK_BYTES));
            Initializer.LOGGER.info("CalnoTix: instance init stack = {} KB.", MemoryStack.stackGet().getSize() / 1024);
        } catch (Throwable t) {
            // Non-fatal: fall back to LWJGL's default stack size.
            Initializer.LOGGER.warn("CalnoTix: could not resize the instance-init MemoryStack ({}); "
                    + "falling back to LWJGL's default size.", t.toString());
        }
    }

    @SuppressWarnings("unchecked")
    private static ThreadLocal<MemoryStack> memoryStackTls() throws ReflectiveOperationException {
        // TLS is a static field, so get(null) reads it without an instance.
        Field tls = MemoryStack.class.getDeclaredField(TLS_FIELD);
        tls.setAccessible(true);
        return (ThreadLocal<MemoryStack>) tls.get(null);
    }
}
