package net.calnotix.config;

/**
 * Render scale in percent of the window size.
 */
public final class RenderScale {
    public static final int MIN = 50;
    public static final int MAX = 100;

    private RenderScale() {
    }

    public static int clamp(int percent) {
        return Math.max(MIN, Math.min(MAX, percent));
    }
}
