// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window: the window's framebuffer size and
// GUI scale (no real window is opened).
package com.mojang.blaze3d.platform;

public final class Window {
    private final int width;
    private final int height;
    private final double guiScale;

    public Window(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public double getGuiScale() {
        return this.guiScale;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(this.width / this.guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(this.height / this.guiScale);
    }
}
