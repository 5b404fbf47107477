// Stand-in for Forge's net.minecraftforge.fml.earlydisplay.DisplayWindow: the early loading window
// (no real window: handle 0), drawing its framebuffer on each tick; packed in the early-display
// jar that FmlearlydisplayPatcher rewrites.
package net.minecraftforge.fml.earlydisplay;

public class DisplayWindow {
    private long window;
    private final EarlyFramebuffer framebuffer = new EarlyFramebuffer();
    private int ticks;

    public void renderThreadFunc() {
        this.periodicTick();
        this.framebuffer.close();
    }

    public void periodicTick() {
        this.framebuffer.activate();
        this.framebuffer.draw(854, 480);
        this.framebuffer.deactivate();
        this.ticks++;
    }
}
