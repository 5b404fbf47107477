// Stand-in for Forge's net.minecraftforge.fml.loading.progress.ProgressMeter: a loading step's
// progress (0..100) and whether it completed.
package net.minecraftforge.fml.loading.progress;

public class ProgressMeter {
    private int current;
    private boolean complete;

    public void setAbsolute(int value) {
        this.current = value;
    }

    public void complete() {
        this.complete = true;
    }
}
