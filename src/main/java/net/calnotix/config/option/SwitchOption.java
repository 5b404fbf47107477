/*
 * Boolean option edited through a SwitchWidget, with its value shown as translated on or off text.
 */
package net.calnotix.config.option;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.calnotix.config.gui.widget.SwitchWidget;
import net.calnotix.config.gui.widget.VAbstractWidget;

/**
 * An on/off option.
 */
public class SwitchOption extends Option<Boolean> {
    public SwitchOption(OptionKey<Boolean> key, String translationKey, boolean value, Consumer<Boolean> onApply) {
        super(key, translationKey, value, onApply);
    }

    @Override
    public Component format(Boolean value) {
        // Only one of two translation keys is chosen here; the words come from the active
        // language.
        return Component.translatable(value ? "calnotix.options.on" : "calnotix.options.off");
    }

    @Override
    public VAbstractWidget createWidget(int x, int y, int width, int height) {
        return new SwitchWidget(this, x, y, width, height);
    }
}
