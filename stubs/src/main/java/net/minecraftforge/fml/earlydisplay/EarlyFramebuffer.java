// Stand-in for Forge's net.minecraftforge.fml.earlydisplay.EarlyFramebuffer: the early loading
// screen's framebuffer, reduced to its state; packed in the early-display jar that
// FmlearlydisplayPatcher rewrites.
package net.minecraftforge.fml.earlydisplay;

public class EarlyFramebuffer {
    private boolean active;
    private boolean closed;
    private int draws;

    public void activate() {
        this.active = true;
    }

    public void deactivate() {
        this.active = false;
    }

    public void draw(int width, int height) {
        if (this.active && !this.closed && width > 0 && height > 0) {
            this.draws++;
        }
    }

    public void close() {
        this.active = false;
        this.closed = true;
    }
}
