// Stand-in for Minecraft's net.minecraft.client.gui.components.events.AbstractContainerEventHandler:
// holds the focused child.
package net.minecraft.client.gui.components.events;

public abstract class AbstractContainerEventHandler implements ContainerEventHandler {
    private GuiEventListener focused;

    @Override
    public GuiEventListener getFocused() {
        return this.focused;
    }

    /** Moves focus: the old child is told it lost it, the new one that it has it. */
    @Override
    public void setFocused(GuiEventListener listener) {
        this.focused = ContainerEventHandler.moveFocus(this.focused, listener);
    }

    public void m_7522_(GuiEventListener listener) {
        setFocused(listener);
    }
}
