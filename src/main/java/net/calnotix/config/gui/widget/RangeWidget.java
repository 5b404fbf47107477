/*
 * Slider over a RangeOption: clicks and drags both map the mouse x through setFromMouse to an
 * integer draft via the option's edit. refresh then relabels the widget, and renderControl places
 * the handle from the current draft.
 */
package net.calnotix.config.gui.widget;

import net.minecraft.client.gui.GuiGraphics;
import net.calnotix.config.option.RangeOption;

/**
 * A slider: clicking or dragging sets its option's draft from the mouse position.
 */
public class RangeWidget extends VAbstractWidget {
    private static final int HANDLE_WIDTH = 8;

    private final RangeOption range;

    public RangeWidget(RangeOption option, int x, int y, int width, int height) {
        super(option, x, y, width, height);
        this.range = option;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        setFromMouse(mouseX);
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        setFromMouse(mouseX);
    }

    private void setFromMouse(double mouseX) {
        // The handle's centre follows the mouse. With x 0, width 108 and mouse at 54, the fraction
        // is (54 - 4) / 100 = 0.5, which on a 50 to 100 range edits 75.
        double fraction = Math.max(0.0, Math.min(1.0, (mouseX - getX() - HANDLE_WIDTH / 2.0) / (getWidth() - HANDLE_WIDTH)));
        this.range.edit(this.range.min + (int) Math.round(fraction * (this.range.max - this.range.min)));
        refresh();
    }

    @Override
    protected void renderControl(GuiGraphics graphics) {
        // Integer inverse of the mouse mapping; max(1, …) stops a range whose min equals its max
        // from dividing by zero.
        int handleX = getX() + (getWidth() - HANDLE_WIDTH) * (this.range.getDraft() - this.range.min)
                / Math.max(1, this.range.max - this.range.min);
        graphics.fill(handleX, getY(), handleX + HANDLE_WIDTH, getY() + getHeight(), 0xFFC0C0C0);
    }
}
