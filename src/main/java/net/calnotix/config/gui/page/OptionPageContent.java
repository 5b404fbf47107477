/*
 * Adapts an OptionPage to the settings-page interface by handing list building, input, drawing and
 * hover lookup to the page's option list. initialize calls createList and then updateOptionStates.
 * listener, render and getHoveredWidget all reach the page through getOptionList.
 */
package net.calnotix.config.gui.page;

import java.util.Objects;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.calnotix.config.gui.widget.VAbstractWidget;
import net.calnotix.config.option.OptionPage;

public final class OptionPageContent implements SettingsPageContent {
    private final String id;
    private final OptionPage page;

    public OptionPageContent(String id, OptionPage page) {
        this.id = Objects.requireNonNull(id, "id");
        this.page = Objects.requireNonNull(page, "page");
    }

    @Override
    public String id() {
        return this.id;
    }

    @Override
    public Component title() {
        // The page name is shown as literal, untranslated text.
        return Component.literal(this.page.name);
    }

    @Override
    public void initialize(int x, int y, int width, int height, int itemHeight) {
        this.page.createList(x, y, width, height, itemHeight);
        // Option states are refreshed right after the list is built.
        this.page.updateOptionStates();
    }

    @Override
    public SettingsPageListener listener() {
        return this.page.getOptionList();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Hover state is updated from the mouse position before the list is drawn.
        this.page.getOptionList().updateState(mouseX, mouseY);
        this.page.getOptionList().renderWidget(mouseX, mouseY);
    }

    @Override
    public boolean searchable() {
        // Unlike the interface default, option pages take part in search.
        return true;
    }

    @Override
    public VAbstractWidget getHoveredWidget(double mouseX, double mouseY) {
        return this.page.getOptionList().getHoveredWidget(mouseX, mouseY);
    }
}
