// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: a full-window GUI with its
// children (event order) and renderables (draw order); init lays it out, render draws the
// renderables, Escape closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    protected final Component title;
    protected final Component f_96539_;
    public int width;
    public int f_96543_;
    public int height;
    public int f_96544_;
    protected Minecraft minecraft;
    protected Minecraft f_96541_;
    protected Font font;
    protected Font f_96547_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
        this.f_96539_ = title;
    }

    public Component getTitle() {
        return this.title;
    }

    /** Takes the client and size, drops the old widgets and focus, then lays the screen out. */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = this.f_96541_ = minecraft;
        this.font = this.f_96547_ = minecraft.font;
        this.width = this.f_96543_ = width;
        this.height = this.f_96544_ = height;
        clearWidgets();
        setFocused(null);
        m_7856_();
    }

    public void m_6575_(Minecraft minecraft, int width, int height) {
        init(minecraft, width, height);
    }

    protected void init() {
    }

    protected void m_7856_() {
        init();
    }

    @Override
    public List<? extends GuiEventListener> children() {
        return this.children;
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
        this.renderables.add(widget);
        return addWidget(widget);
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        return addRenderableWidget(widget);
    }

    protected <T extends GuiEventListener & NarratableEntry> T addWidget(T widget) {
        this.children.add(widget);
        return widget;
    }

    protected void clearWidgets() {
        this.children.clear();
        this.renderables.clear();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : this.renderables) {
            renderable.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        render(guiGraphics, mouseX, mouseY, partialTick);
    }

    /** Darkens the whole screen behind the GUI. */
    public void renderBackground(GuiGraphics guiGraphics) {
        // Minecraft draws a darkening gradient in a world and the dirt texture outside one; this
        // stub fills one flat colour either way.
        guiGraphics.fill(0, 0, this.width, this.height, 0xC0101010);
    }

    public void m_280273_(GuiGraphics guiGraphics) {
        renderBackground(guiGraphics);
    }

    public void tick() {
    }

    public void m_86600_() {
        tick();
    }

    public void onClose() {
        this.minecraft.m_91152_(null);
    }

    public void m_7379_() {
        onClose();
    }

    public void removed() {
    }

    public void m_7861_() {
        removed();
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }

    /** setInitialFocus */
    protected void m_264313_(GuiEventListener listener) {
        setFocused(listener);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here; Minecraft's screen first asks shouldCloseOnEsc and also moves
        // focus on Tab and the arrow keys.
        if (keyCode == 256) {
            m_7379_();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
