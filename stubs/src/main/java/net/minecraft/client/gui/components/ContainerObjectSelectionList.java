// Stand-in for Minecraft's net.minecraft.client.gui.components.ContainerObjectSelectionList: a
// selection list whose entries hold widgets of their own.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends AbstractSelectionList<E> {
    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
    }

    public abstract static class Entry<E extends Entry<E>> extends AbstractSelectionList.Entry<E> implements ContainerEventHandler {
        private GuiEventListener focused;

        public abstract List<? extends NarratableEntry> narratables();

        @Override
        public GuiEventListener getFocused() {
            return this.focused;
        }

        @Override
        public void setFocused(GuiEventListener listener) {
            this.focused = ContainerEventHandler.moveFocus(this.focused, listener);
        }

        /** An entry losing focus takes it from its widget too. */
        @Override
        public void setFocused(boolean focused) {
            if (!focused) {
                setFocused(null);
            }
        }
    }
}
