// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractSliderButton: a 0..1 value
// set by clicking along the widget, or by the arrow keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends AbstractWidget {
    /** value */
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    /** updateMessage */
    protected abstract void m_5695_();

    /** applyValue */
    protected abstract void m_5697_();

    @Override
    public void onClick(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    /** Left and right move the value by one pixel's worth. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 263 || keyCode == 262) {
            setValue(this.f_93577_ + (keyCode == 263 ? -1.0 : 1.0) / (this.width - 8));
            return true;
        }
        return false;
    }

    private void setValueFromMouse(double mouseX) {
        setValue((mouseX - (getX() + 4)) / (this.width - 8));
    }

    private void setValue(double value) {
        double old = this.f_93577_;
        this.f_93577_ = Mth.m_14008_(value, 0.0, 1.0);
        if (old != this.f_93577_) {
            m_5697_();
        }
        m_5695_();
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Plain fills stand in for the game's slider textures. The 8-pixel handle sits where the
        // game places it, at value × (width − 8).
        guiGraphics.fill(getX(), getY(), getX() + this.width, getY() + this.height, 0xFF303030);
        int handleX = getX() + (int) (this.f_93577_ * (this.width - 8));
        guiGraphics.fill(handleX, getY(), handleX + 8, getY() + this.height, isHoveredOrFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + this.width / 2,
                getY() + (this.height - 8) / 2, this.active ? 0xFFFFFF : 0xA0A0A0);
    }
}
