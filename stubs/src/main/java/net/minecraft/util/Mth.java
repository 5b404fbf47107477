// Stand-in for Minecraft's net.minecraft.util.Mth: the math helpers the project calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** floor */
    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    /** clamp */
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** sin */
    public static float m_14031_(float radians) {
        return (float) Math.sin(radians);
    }

    /** cos */
    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }
}
