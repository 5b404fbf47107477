/*
 * Holds a named page's options, copied once, and builds an OptionList of widgets for them. Each
 * createList call replaces the list and its widgets, while the Option objects and their drafts
 * stay the same. updateOptionStates refreshes the current list and does nothing before the first
 * createList. OptionList places the widgets, offers them as children for event dispatch, keeps the
 * widget hovered at the last updateState and sends narration to the focused widget, else to that
 * hovered one.
 */
package net.calnotix.config.option;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.calnotix.config.gui.page.SettingsPageListener;
import net.calnotix.config.gui.widget.VAbstractWidget;

/**
 * A named group of options shown as one settings page; the options outlive the lists built for
 * them, so drafts survive a screen re-init.
 */
public class OptionPage {
    public final String name;
    private final List<Option<?>> options;
    private OptionList list;

    public OptionPage(String name, List<Option<?>> options) {
        this.name = name;
        // List.copyOf gives an unmodifiable list and throws NullPointerException for a null list
        // or a null element, so the page never holds a null option.
        this.options = List.copyOf(options);
    }

    public List<Option<?>> options() {
        return this.options;
    }

    /**
     * Null when no option of this page carries the key.
     */
    @SuppressWarnings("unchecked")
    public <T> Option<T> option(OptionKey<T> key) {
        // Returns the first match in page order; options with a null key never match. The cast is
        // unchecked, so it relies on each key's type matching its option's value type.
        return (Option<T>) this.options.stream().filter(option -> key.equals(option.key())).findFirst().orElse(null);
    }

    public void createList(int x, int y, int width, int height, int itemHeight) {
        this.list = new OptionList(this.options, x, y, width, height, itemHeight);
    }

    /**
     * Brings every widget's message in line with its option.
     */
    public void updateOptionStates() {
        if (this.list != null) {
            this.list.widgets.forEach(VAbstractWidget::refresh);
        }
    }

    public OptionList getOptionList() {
        return this.list;
    }

    /**
     * One widget per option, stacked one item height apart and centred in the page area.
     */
    public static final class OptionList extends AbstractContainerEventHandler implements SettingsPageListener {
        private final List<VAbstractWidget> widgets = new ArrayList<>();
        private final int x;
        private final int y;
        private final int width;
        private final int height;
        private VAbstractWidget hovered;

        OptionList(List<Option<?>> options, int x, int y, int width, int height, int itemHeight) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            // Widgets are at most 310 wide and centred: width 400 at x 0 gives widgetWidth 310 and
            // widgetX 45.
            int widgetWidth = Math.min(width, 310);
            int widgetX = x + (width - widgetWidth) / 2;
            for (int i = 0; i < options.size(); i++) {
                // Row i starts at y + i * itemHeight with height min(20, itemHeight - 2), so
                // itemHeight 24 gives 20 and itemHeight 18 gives 16.
                this.widgets.add(options.get(i).createWidget(widgetX, y + i * itemHeight, widgetWidth,
                        Math.min(20, itemHeight - 2)));
            }
        }

        @Override
        public List<VAbstractWidget> children() {
            return this.widgets;
        }

        public void updateState(int mouseX, int mouseY) {
            // narrationPriority and updateNarration read the widget stored here, so they are only
            // as current as the last call.
            this.hovered = getHoveredWidget(mouseX, mouseY);
        }

        /**
         * Draws through the graphics the settings screen handed over for this frame.
         */
        public void renderWidget(int mouseX, int mouseY) {
            this.widgets.forEach(widget -> widget.render(VAbstractWidget.frameGraphics(), mouseX, mouseY, 0.0F));
        }

        public VAbstractWidget getHoveredWidget(double mouseX, double mouseY) {
            // Outside the page rectangle this gives null even where a widget reaches past it; the
            // cast holds because children() holds only VAbstractWidget.
            return isMouseOver(mouseX, mouseY) ? (VAbstractWidget) getChildAt(mouseX, mouseY).orElse(null) : null;
        }

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            // Left and top edges are inside, right and bottom outside: with x 10 and width 100,
            // 109.5 counts and 110 does not.
            return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
        }

        @Override
        public NarrationPriority narrationPriority() {
            return getFocused() != null ? NarrationPriority.FOCUSED
                    : this.hovered != null ? NarrationPriority.HOVERED : NarrationPriority.NONE;
        }

        @Override
        public void updateNarration(NarrationElementOutput output) {
            if (getFocused() instanceof VAbstractWidget widget) {
                widget.updateNarration(output);
            } else if (this.hovered != null) {
                this.hovered.updateNarration(output);
            }
        }
    }
}
