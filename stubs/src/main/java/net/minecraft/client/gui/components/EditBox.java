// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox: a one-line text field with
// a length limit and a cursor; typing and Backspace/Delete/arrows/Home/End work while focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private boolean bordered = true;
    private boolean canLoseFocus = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxLength: cuts the value down to the new limit. */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        m_94144_(this.value);
    }

    /** setValue: cut to the limit; the cursor goes to the end. */
    public void m_94144_(String value) {
        this.value = value.length() > this.maxLength ? value.substring(0, this.maxLength) : value;
        this.cursorPos = this.value.length();
    }

    /** getValue */
    public String m_94155_() {
        return this.value;
    }

    /** tick: the real box blinks its cursor here; nothing blinks in the stand-in. */
    public void m_94120_() {
    }

    /** setBordered */
    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    /** setCanLoseFocus */
    public void m_94190_(boolean canLoseFocus) {
        this.canLoseFocus = canLoseFocus;
    }

    @Override
    public void setFocused(boolean focused) {
        if (this.canLoseFocus || focused) {
            super.setFocused(focused);
        }
    }

    /** Puts the cursor under the mouse. */
    @Override
    public void onClick(double mouseX, double mouseY) {
        // Counts every character as one space wide, unlike Minecraft's box, which measures the
        // real glyphs of the scrolled text.
        this.cursorPos = Math.max(0, Math.min(this.value.length(), (int) ((mouseX - textX()) / this.font.width(" "))));
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!isFocused() || !this.active) {
            return false;
        }
        if (codePoint >= ' ' && codePoint != 127 && codePoint != '\u00a7' && this.value.length() < this.maxLength) {
            this.value = this.value.substring(0, this.cursorPos) + codePoint + this.value.substring(this.cursorPos);
            this.cursorPos++;
        }
        // True even for a disallowed character, where Minecraft's box returns false.
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isFocused() || !this.active) {
            return false;
        }
        // Modifiers are ignored, so there is no selection, clipboard or Ctrl word movement as in
        // Minecraft's box.
        switch (keyCode) {
            case 259 -> {
                if (this.cursorPos > 0) {
                    this.value = this.value.substring(0, this.cursorPos - 1) + this.value.substring(this.cursorPos);
                    this.cursorPos--;
                }
            }
            case 261 -> {
                if (this.cursorPos < this.value.length()) {
                    this.value = this.value.substring(0, this.cursorPos) + this.value.substring(this.cursorPos + 1);
                }
            }
            case 263 -> this.cursorPos = Math.max(0, this.cursorPos - 1);
            case 262 -> this.cursorPos = Math.min(this.value.length(), this.cursorPos + 1);
            case 268 -> this.cursorPos = 0;
            case 269 -> this.cursorPos = this.value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    private int textX() {
        return this.bordered ? getX() + 4 : getX();
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (this.bordered) {
            guiGraphics.fill(getX() - 1, getY() - 1, getX() + this.width + 1, getY() + this.height + 1,
                    isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            guiGraphics.fill(getX(), getY(), getX() + this.width, getY() + this.height, 0xFF000000);
        }
        int innerWidth = this.bordered ? this.width - 8 : this.width;
        // No cursor is drawn and the text never scrolls, unlike Minecraft's box; only the start of
        // the text that fits is shown.
        guiGraphics.drawString(this.font, this.font.plainSubstrByWidth(this.value, innerWidth), textX(),
                this.bordered ? getY() + (this.height - 8) / 2 : getY(), this.active ? 0xE0E0E0 : 0x707070);
    }
}
