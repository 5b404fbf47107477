// Stand-in for Minecraft's net.minecraft.Util: the millisecond clock.
package net.minecraft;

public final class Util {
    private Util() {
    }

    /** Milliseconds of the monotonic clock (getMillis). */
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }
}
