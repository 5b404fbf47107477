/*
 * Shared base for option widgets. The constructor and refresh label the widget with the option's
 * name and formatted draft. renderWidget draws the background, the subclass's renderControl and
 * then the label. The static frame-graphics slot carries the screen's GuiGraphics to code that
 * draws without one.
 */
package net.calnotix.config.gui.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.calnotix.config.option.Option;

/**
 * Base of the option widgets: shows "name: draft value", coloured while the draft is pending.
 */
public abstract class VAbstractWidget extends AbstractWidget {
    /**
     * One slot for all widgets, overwritten by the settings screen on each frame.
     */
    private static GuiGraphics frameGraphics;

    protected final Option<?> option;

    protected VAbstractWidget(Option<?> option, int x, int y, int width, int height) {
        super(x, y, width, height, Component.empty());
        this.option = option;
        // Sets the label at construction, so a widget never shows an empty message.
        refresh();
    }

    /**
     * The settings screen hands over its graphics before pages render, since option lists draw
     * without a graphics argument.
     */
    public static void setFrameGraphics(GuiGraphics graphics) {
        frameGraphics = graphics;
    }

    public static GuiGraphics frameGraphics() {
        return frameGraphics;
    }

    public Option<?> getOption() {
        return this.option;
    }

    public void refresh() {
        setMessage(Component.translatable("calnotix.options.value", this.option.name(), draftText(this.option)));
    }

    /**
     * Binds the option's type so that format accepts getDraft's value without a cast.
     */
    private static <T> Component draftText(Option<T> option) {
        return option.format(option.getDraft());
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Lighter fill while hovered or focused, dark translucent otherwise.
        graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(),
                isHoveredOrFocused() ? 0x60FFFFFF : 0x40000000);
        renderControl(graphics);
        Font font = Minecraft.getInstance().font;
        int color = this.option.isPending() ? 0xFFFFD166 : 0xFFFFFFFF;
        // Centres the label vertically: a height of 20 with a line height of 9 gives an offset of
        // 5 + 1 = 6.
        graphics.drawString(font, getMessage(), getX() + 6, getY() + (getHeight() - font.lineHeight) / 2 + 1, color, false);
    }

    /**
     * Draws the control behind the label, e.g. a slider handle.
     */
    protected void renderControl(GuiGraphics graphics) {
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, getMessage());
    }
}
