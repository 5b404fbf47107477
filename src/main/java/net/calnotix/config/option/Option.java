package net.calnotix.config.option;

import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.calnotix.config.gui.widget.VAbstractWidget;

/**
 * One setting: the applied value and a draft the user edits until Apply writes it or Undo drops it.
 */
public abstract class Option<T> {
    private final OptionKey<T> key;
    private final Component name;
    private final Component tooltip;
    private final Consumer<T> onApply;
    private T value;
    private T draft;
    private Runnable onEdit = () -> {};

    protected Option(OptionKey<T> key, String translationKey, T value, Consumer<T> onApply) {
        this.key = key;
        this.name = Component.translatable(translationKey);
        this.tooltip = Component.translatable(translationKey + ".tooltip");
        this.value = value;
        this.draft = value;
        this.onApply = onApply;
    }

    /**
     * Null for options no other part of the mod refers to.
     */
    public OptionKey<T> key() {
        return this.key;
    }

    public Component name() {
        return this.name;
    }

    public Component tooltip() {
        return this.tooltip;
    }

    public T getDraft() {
        return this.draft;
    }

    /**
     * Sets the draft without reporting it as the user's edit.
     */
    public void setDraft(T draft) {
        this.draft = draft;
    }

    /**
     * The user's own change; the edit listener only hears changes that alter the draft.
     */
    public void edit(T draft) {
        if (!Objects.equals(this.draft, draft)) {
            this.draft = draft;
            this.onEdit.run();
        }
    }

    public void setOnEdit(Runnable onEdit) {
        this.onEdit = onEdit;
    }

    public boolean isPending() {
        return !Objects.equals(this.draft, this.value);
    }

    public void undo() {
        this.draft = this.value;
    }

    public void apply() {
        this.onApply.accept(this.draft);
        this.value = this.draft;
    }

    public abstract Component format(T value);

    public abstract VAbstractWidget createWidget(int x, int y, int width, int height);
}
