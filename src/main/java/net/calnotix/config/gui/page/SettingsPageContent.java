/*
 * Describes one settings page: an id, a title, layout, an input listener and rendering, with
 * optional hooks for selection, availability, search and hover.
 */
package net.calnotix.config.gui.page;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.calnotix.config.gui.widget.VAbstractWidget;

public interface SettingsPageContent {
    String id();

    Component title();

    void initialize(int x, int y, int width, int height, int itemHeight);

    SettingsPageListener listener();

    void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);

    default void onSelected() {
    }

    default void updateAvailability() {
    }

    /**
     * Unless overridden, a page is left out of search and reports no hovered widget.
     */
    default boolean searchable() {
        return false;
    }

    default VAbstractWidget getHoveredWidget(double mouseX, double mouseY) {
        return null;
    }
}
