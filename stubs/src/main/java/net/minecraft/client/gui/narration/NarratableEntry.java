// Stand-in for Minecraft's net.minecraft.client.gui.narration.NarratableEntry: an element the
// screen narrator can describe.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
    NarrationPriority narrationPriority();

    void updateNarration(NarrationElementOutput output);

    enum NarrationPriority {
        NONE,
        HOVERED,
        FOCUSED
    }
}
