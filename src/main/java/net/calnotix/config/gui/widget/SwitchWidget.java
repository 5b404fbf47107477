/*
 * Toggle widget over a SwitchOption: each click edits the draft to its negation through the
 * option, then refresh relabels the widget from the new draft.
 */
package net.calnotix.config.gui.widget;

import net.calnotix.config.option.SwitchOption;

/**
 * Flips its option's draft on each click.
 */
public class SwitchWidget extends VAbstractWidget {
    private final SwitchOption switchOption;

    public SwitchWidget(SwitchOption option, int x, int y, int width, int height) {
        super(option, x, y, width, height);
        this.switchOption = option;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        this.switchOption.edit(!this.switchOption.getDraft());
        refresh();
    }
}
