// Stand-in for Minecraft's net.minecraft.client.gui.components.events.ContainerEventHandler: hands
// events on to its children; clicks focus the child hit, keys and typing go to the focused child.
package net.minecraft.client.gui.components.events;

import java.util.List;
import java.util.Optional;

public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();

    GuiEventListener getFocused();

    void setFocused(GuiEventListener listener);

    /** Tells the old child it lost focus and the new one that it has it; returns the new one. */
    static <T extends GuiEventListener> T moveFocus(GuiEventListener old, T next) {
        if (old != null && old != next) {
            old.setFocused(false);
        }
        if (next != null) {
            next.setFocused(true);
        }
        return next;
    }

    default Optional<GuiEventListener> getChildAt(double mouseX, double mouseY) {
        for (GuiEventListener child : children()) {
            if (child.isMouseOver(mouseX, mouseY)) {
                return Optional.of(child);
            }
        }
        return Optional.empty();
    }

    @Override
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : children()) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean mouseReleased(double mouseX, double mouseY, int button) {
        return getChildAt(mouseX, mouseY).filter(child -> child.mouseReleased(mouseX, mouseY, button)).isPresent();
    }

    @Override
    default boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        return getChildAt(mouseX, mouseY).filter(child -> child.mouseScrolled(mouseX, mouseY, delta)).isPresent();
    }

    @Override
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return getFocused() != null && getFocused().keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean charTyped(char codePoint, int modifiers) {
        return getFocused() != null && getFocused().charTyped(codePoint, modifiers);
    }

    /** Losing focus also takes it from the focused child. */
    @Override
    default void setFocused(boolean focused) {
        if (!focused) {
            setFocused(null);
        }
    }

    @Override
    default boolean isFocused() {
        return getFocused() != null;
    }
}
