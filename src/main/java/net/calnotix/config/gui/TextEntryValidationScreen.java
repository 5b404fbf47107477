/*
 * Shows a screen with one EditBox pre-filled with sample text and a Done button below it, and
 * draws the box's current text beneath it as a preview on every render. The box width is capped at
 * 280 pixels and keeps a 20-pixel margin on each side of narrow screens.
 */
package net.calnotix.config.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class TextEntryValidationScreen extends Screen {
    private static final Component TITLE = Component.m_237113_("CalnoTix Text Entry Validation");
    private static final Component PREVIEW_LABEL = Component.m_237113_("Preview");
    private static final Component HELP_TEXT = Component.m_237113_("Type here to validate EditBox focus, caret, selection, and text rendering.");
    private static final Component DONE_TEXT = Component.m_237113_("Done");

    private final Screen parent;
    private EditBox input;

    public TextEntryValidationScreen(Screen parent) {
        super(TITLE);
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // On a 200-wide screen, boxWidth = min(280, 160) = 160 and left = 20. On a 400-wide
        // screen, boxWidth is 280 and left is 60.
        int boxWidth = Math.min(280, this.f_96543_ - 40);
        int left = (this.f_96543_ - boxWidth) / 2;
        int top = this.f_96544_ / 2 - 10;

        this.input = new EditBox(this.f_96547_, left, top, boxWidth, 20, Component.m_237113_("Validation input"));
        this.input.m_94199_(128);
        this.input.m_94182_(true);
        this.input.m_94190_(false);
        this.input.m_94144_("calnotix validation");
        // The box is stored in a field because render reads its text and position every frame, and
        // it must be registered before m_264313_ is given it.
        this.m_142416_(this.input);
        this.m_264313_(this.input);

        this.m_142416_(Button.m_253074_(DONE_TEXT, button -> this.f_96541_.m_91152_(this.parent))
                .m_252987_(left, top + 32, boxWidth, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 42, 0xFFFFFF);
        guiGraphics.m_280653_(this.f_96547_, HELP_TEXT, this.f_96543_ / 2, this.f_96544_ / 2 - 28, 0xA0A0A0);
        // The label and preview text use the box's m_252754_ and m_252907_ coordinates, 28 and 40
        // pixels below its top, so they follow the box if init changes its layout.
        guiGraphics.m_280430_(this.f_96547_, PREVIEW_LABEL, this.input.m_252754_(), this.input.m_252907_() + 28, 0xFFFFFF);
        guiGraphics.m_280488_(this.f_96547_, this.input.m_94155_(), this.input.m_252754_(), this.input.m_252907_() + 40, 0xFFFF55);
    }

    @Override
    public boolean m_7043_() {
        return true;
    }
}
