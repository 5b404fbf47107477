// Stand-in for Minecraft's net.minecraft.client.gui.components.CycleButton: shows "name: value" and
// steps to the next value on each press, calling its OnValueChange.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractButton {
    private final Component name;
    private final Function<T, Component> valueStringifier;
    private final List<T> values;
    private final OnValueChange<T> onValueChange;
    private int index;

    private CycleButton(int x, int y, int width, int height, Component name, Function<T, Component> valueStringifier,
                        List<T> values, int index, OnValueChange<T> onValueChange) {
        super(x, y, width, height, Component.empty());
        this.name = name;
        this.valueStringifier = valueStringifier;
        this.values = values;
        this.index = index;
        this.onValueChange = onValueChange;
        updateMessage();
    }

    /** builder */
    public static <T> Builder<T> m_168894_(Function<T, Component> valueStringifier) {
        return new Builder<>(valueStringifier);
    }

    @Override
    public void onPress() {
        // Always steps forward and wraps to the first value; Minecraft's CycleButton steps
        // backward instead while Shift is held.
        this.index = (this.index + 1) % this.values.size();
        updateMessage();
        this.onValueChange.onValueChange(this, this.values.get(this.index));
    }

    private void updateMessage() {
        setMessage(Component.literal(this.name.getString() + ": "
                + this.valueStringifier.apply(this.values.get(this.index)).getString()));
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> valueStringifier;
        private List<T> values = List.of();
        private T initialValue;

        private Builder(Function<T, Component> valueStringifier) {
            this.valueStringifier = valueStringifier;
        }

        /** withValues */
        @SafeVarargs
        public final Builder<T> m_168961_(T... values) {
            this.values = List.of(values);
            return this;
        }

        /** withInitialValue */
        public Builder<T> m_168948_(T value) {
            this.initialValue = value;
            return this;
        }

        /** create: starts on the initial value, or the first one when none was given. */
        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            int index = Math.max(0, this.values.indexOf(this.initialValue));
            return new CycleButton<>(x, y, width, height, name, this.valueStringifier, this.values, index, onValueChange);
        }
    }
}
