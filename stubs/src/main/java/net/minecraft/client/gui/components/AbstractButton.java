// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractButton: pressed by a left
// click or by Enter/Space while focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    public void m_5691_() {
        onPress();
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        m_5691_();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (this.active && this.visible && (keyCode == 257 || keyCode == 32 || keyCode == 335)) {
            // Unlike the game, this stub plays no click sound before the press.
            m_5691_();
            return true;
        }
        return false;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Plain coloured fills stand in for the game's button texture.
        guiGraphics.fill(getX(), getY(), getX() + this.width, getY() + this.height,
                !this.active ? 0xFF303030 : isHoveredOrFocused() ? 0xFF7080B0 : 0xFF606060);
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + this.width / 2,
                getY() + (this.height - 8) / 2, this.active ? 0xFFFFFF : 0xA0A0A0);
    }
}
