/*
 * Whole-number option clamped into min..max when built, turned into text by the caller's formatter
 * and edited through a RangeWidget.
 */
package net.calnotix.config.option;

import java.util.function.Consumer;
import java.util.function.IntFunction;

import net.minecraft.network.chat.Component;
import net.calnotix.config.gui.widget.RangeWidget;
import net.calnotix.config.gui.widget.VAbstractWidget;

/**
 * A whole number between min and max; a stored value outside the range starts clamped.
 */
public class RangeOption extends Option<Integer> {
    public final int min;
    public final int max;
    private final IntFunction<Component> formatter;

    public RangeOption(OptionKey<Integer> key, String translationKey, int min, int max, int value,
                       IntFunction<Component> formatter, Consumer<Integer> onApply) {
        // Clamping runs before super stores value and draft: min 0, max 10, value 15 starts at 10.
        // If min exceeds max, min wins.
        super(key, translationKey, Math.max(min, Math.min(max, value)), onApply);
        this.min = min;
        this.max = max;
        this.formatter = formatter;
    }

    @Override
    public Component format(Integer value) {
        return this.formatter.apply(value);
    }

    @Override
    public VAbstractWidget createWidget(int x, int y, int width, int height) {
        return new RangeWidget(this, x, y, width, height);
    }
}
