// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractSelectionList: a scrolling
// column of entries of one height; draws the rows in view (clipped to the list), a scrollbar when
// the rows overflow, and hands events to the entry under the mouse or the focused one.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget implements ContainerEventHandler {
    protected final int itemHeight;
    /** width */
    protected int f_93388_;
    /** Whether a short list is centred; kept for callers, the stand-in always draws from the top. */
    protected boolean centerListVertically = true;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private E focused;

    /** The form with the list's top and bottom edges; x starts at 0 (see setLeftPos). */
    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this(minecraft, width, y1 - y0, y0, itemHeight);
    }

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.itemHeight = itemHeight;
        this.f_93388_ = width;
    }

    @Override
    public void setWidth(int width) {
        super.setWidth(width);
        this.f_93388_ = width;
    }

    /** setLeftPos */
    public void m_93507_(int x) {
        setX(x);
    }

    @Override
    public List<E> children() {
        return this.children;
    }

    protected int addEntry(E entry) {
        this.children.add(entry);
        entry.list = this;
        return this.children.size() - 1;
    }

    protected int m_7085_(E entry) {
        return addEntry(entry);
    }

    protected void replaceEntries(Collection<E> entries) {
        this.children.clear();
        entries.forEach(this::addEntry);
    }

    public int getRowWidth() {
        return 220;
    }

    public int m_5759_() {
        return getRowWidth();
    }

    public int getRowLeft() {
        return getX() + this.width / 2 - m_5759_() / 2 + 2;
    }

    public int m_5747_() {
        return getRowLeft();
    }

    protected int getScrollbarPosition() {
        return getX() + this.width / 2 + 124;
    }

    protected int m_5756_() {
        return getScrollbarPosition();
    }

    public double getScrollAmount() {
        return this.scrollAmount;
    }

    public double m_93517_() {
        return getScrollAmount();
    }

    /** Clamped to 0..the most the rows can scroll. */
    public void setScrollAmount(double scrollAmount) {
        this.scrollAmount = Math.max(0.0, Math.min(scrollAmount, getMaxScroll()));
    }

    public void m_93410_(double scrollAmount) {
        setScrollAmount(scrollAmount);
    }

    public int getMaxScroll() {
        return Math.max(0, this.children.size() * this.itemHeight - (this.height - 4));
    }

    protected int getRowTop(int index) {
        return getY() + 4 - (int) this.scrollAmount + index * this.itemHeight;
    }

    protected E getEntryAtPosition(double mouseX, double mouseY) {
        int rowLeft = getX() + this.width / 2 - m_5759_() / 2;
        int offset = (int) Math.floor(mouseY - getY()) - 4 + (int) this.scrollAmount;
        int index = Math.floorDiv(offset, this.itemHeight);
        return mouseX < m_5756_() && mouseX >= rowLeft && mouseX <= rowLeft + m_5759_() && offset >= 0
                && index < this.children.size() ? this.children.get(index) : null;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseY >= getY() && mouseY <= getY() + this.height && mouseX >= getX() && mouseX <= getX() + this.width;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderListBackground(guiGraphics);
        E hovered = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        int bottom = getY() + this.height;
        guiGraphics.enableScissor(getX(), getY(), getX() + this.width, bottom);
        for (int index = 0; index < this.children.size(); index++) {
            int top = getRowTop(index);
            if (top + this.itemHeight >= getY() && top <= bottom) {
                E entry = this.children.get(index);
                // No highlight is drawn for a selected row here, because the stub tracks only
                // focus. The game outlines the selected entry before rendering it.
                entry.m_6311_(guiGraphics, index, top, m_5747_(), m_5759_(), this.itemHeight - 4, mouseX, mouseY,
                        entry == hovered, partialTick);
            }
        }
        guiGraphics.disableScissor();
        renderListSeparators(guiGraphics);
        int maxScroll = getMaxScroll();
        if (maxScroll > 0) {
            int x = m_5756_();
            int contentHeight = this.children.size() * this.itemHeight;
            int barHeight = Math.max(32, Math.min(this.height - 8, this.height * this.height / contentHeight));
            int barTop = getY() + (int) this.scrollAmount * (this.height - barHeight) / maxScroll;
            guiGraphics.fill(x, getY(), x + 6, bottom, 0xFF000000);
            guiGraphics.fill(x, barTop, x + 6, barTop + barHeight, 0xFF808080);
        }
    }

    protected void renderListBackground(GuiGraphics guiGraphics) {
        // A translucent fill stands in for the game's textured list background.
        guiGraphics.fill(getX(), getY(), getX() + this.width, getY() + this.height, 0x80000000);
    }

    protected void renderListSeparators(GuiGraphics guiGraphics) {
        guiGraphics.fill(getX(), getY() - 1, getX() + this.width, getY(), 0xFF404040);
        guiGraphics.fill(getX(), getY() + this.height, getX() + this.width, getY() + this.height + 1, 0xFF404040);
    }

    /** A click on an entry that takes it focuses that entry. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks and drags on the scrollbar are not handled here, so the bar cannot be dragged.
        // The game starts a scrollbar drag there and scrolls the list as the mouse moves.
        E entry = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        if (entry != null && entry.mouseClicked(mouseX, mouseY, button)) {
            setFocused(entry);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return ContainerEventHandler.super.mouseReleased(mouseX, mouseY, button);
    }

    /** One notch scrolls half a row. */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        setScrollAmount(getScrollAmount() - delta * this.itemHeight / 2.0);
        return true;
    }

    @Override
    public E getFocused() {
        return this.focused;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setFocused(GuiEventListener listener) {
        this.focused = (E) ContainerEventHandler.moveFocus(this.focused, listener);
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        AbstractSelectionList<E> list;

        /** render */
        public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                            int mouseX, int mouseY, boolean hovering, float partialTick) {
            render(guiGraphics, index, top, left, width, height, mouseX, mouseY, hovering, partialTick);
        }

        /**
         * By default this draws nothing here. In the game, render is abstract, so every entry must
         * draw itself.
         */
        public void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                           int mouseX, int mouseY, boolean hovering, float partialTick) {
        }

        @Override
        public void setFocused(boolean focused) {
        }

        @Override
        public boolean isFocused() {
            return this.list.getFocused() == this;
        }

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return this.list.getEntryAtPosition(mouseX, mouseY) == this;
        }
    }
}
