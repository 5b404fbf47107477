/*
 * Builds a screen holding a slider that starts at 35%, a cycle button over three strings that
 * starts at "Beta", a list of 24 labelled entries and a button that hands control back to the
 * parent screen. m_86600_ counts its own calls in validationTicks and, at fixed counts, drives
 * each widget once through the helper methods of the nested slider and list classes, logging each
 * result through Initializer.LOGGER. m_88315_ draws the title, help text and the labels above the
 * slider and list, placing them from the positions those widgets report.
 */
package net.calnotix.config.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.calnotix.Initializer;

public class WidgetValidationScreen extends Screen {
    private static final Component TITLE = Component.m_237113_("CalnoTix Widget Validation");
    private static final Component HELP_TEXT = Component.m_237113_("Validates sliders, cycling buttons, and scrollable list rendering.");
    private static final Component DONE_TEXT = Component.m_237113_("Done");
    private static final Component SLIDER_LABEL = Component.m_237113_("Slider");
    private static final Component MODE_LABEL = Component.m_237113_("Mode");
    private static final Component LIST_LABEL = Component.m_237113_("Scrollable Entries");

    /**
     * Screen passed back to f_96541_.m_91152_ when Done is pressed.
     */
    private final Screen parent;
    /**
     * Number of m_86600_ calls so far, compared against 10, 20 and 30.
     */
    private int validationTicks;
    /**
     * These three flags make each scripted step run once, even though validationTicks keeps
     * growing past every threshold.
     */
    private boolean sliderValidated;
    private boolean cycleValidated;
    private boolean scrollValidated;
    private ValidationSlider slider;
    private CycleButton<String> modeButton;
    private ValidationList list;

    public WidgetValidationScreen(Screen parent) {
        super(TITLE);
        this.parent = parent;
    }

    protected void m_7856_() {
        // Width is capped at 320 and otherwise leaves 20 on each side: with f_96543_ of 400 it is
        // 320 and left is 40; with 300 it is 260 and left is 20.
        int contentWidth = Math.min(320, f_96543_ - 40);
        int left = (f_96543_ - contentWidth) / 2;
        int top = f_96544_ / 2 - 70;

        // Starting value 0.35 makes the first label read "Value: 35%"; rows below sit at top + 28,
        // + 56 and + 152.
        this.slider = this.m_142416_(new ValidationSlider(left, top, contentWidth, 20, 0.35));
        // The change callback does nothing, so cycling only changes the shown value.
        this.modeButton = this.m_142416_(CycleButton.m_168894_(Component::m_237113_)
                .m_168961_(new String[]{"Alpha", "Beta", "Gamma"})
                .m_168948_("Beta")
                .m_168936_(left, top + 28, contentWidth, 20, MODE_LABEL, (button, value) -> {}));

        // The list spans top + 56 to top + 144, matching its height of 88; left is given both to
        // the constructor, which stores it for m_5756_, and to m_93507_.
        this.list = this.m_142416_(new ValidationList(this.f_96541_, contentWidth, 88, top + 56, top + 144, left));
        this.list.m_93507_(left);
        // 24 rows of height 18 need 432 units, far more than the 88 shown, so the list has room to
        // scroll later.
        for (int index = 1; index <= 24; index++) {
            this.list.addValidationEntry(Component.m_237113_("Validation entry " + index));
        }

        // Placed at top + 152, just under the list's lower edge at top + 144.
        this.m_142416_(Button.m_253074_(DONE_TEXT, button -> this.f_96541_.m_91152_(this.parent))
                .m_252987_(left, top + 152, contentWidth, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Called before super so the widgets and text drawn afterwards appear over whatever it
        // paints.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        int centerX = this.f_96543_ / 2;
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, centerX, this.f_96544_ / 2 - 102, 0xFFFFFF);
        guiGraphics.m_280653_(this.f_96547_, HELP_TEXT, centerX, this.f_96544_ / 2 - 88, 0xA0A0A0);
        guiGraphics.m_280430_(this.f_96547_, SLIDER_LABEL, this.slider.m_252754_(), this.slider.m_252907_() - 10, 0xFFFFFF);
        // Uses the stored topPos rather than a value read from the list, so this label stays 10
        // above the y0 given at construction.
        guiGraphics.m_280430_(this.f_96547_, LIST_LABEL, this.list.m_5747_(), this.list.getTopPosition() - 10, 0xFFFFFF);
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        this.validationTicks++;

        // On the 10th call the slider is set to 0.82 and the percent read back is logged.
        if (!this.sliderValidated && this.validationTicks >= 10) {
            this.slider.setValidationValue(0.82);
            this.sliderValidated = true;
            Initializer.LOGGER.info("Widget validation advanced slider to {}", this.slider.getValidationPercent());
        }

        if (!this.cycleValidated && this.validationTicks >= 20) {
            this.modeButton.m_5691_();
            this.cycleValidated = true;
            Initializer.LOGGER.info("Widget validation cycled mode button");
        }

        // The logged amount is read back from the list, so it shows what the list kept rather than
        // the 72.0 requested.
        if (!this.scrollValidated && this.validationTicks >= 30) {
            this.list.setValidationScroll(72.0);
            this.scrollValidated = true;
            Initializer.LOGGER.info("Widget validation scrolled list to {}", this.list.m_93517_());
        }
    }

    public boolean m_7043_() {
        return true;
    }

    private static class ValidationSlider extends AbstractSliderButton {
        ValidationSlider(int x, int y, int width, int height, double value) {
            super(x, y, width, height, Component.m_237119_(), value);
            this.m_5695_();
        }

        /**
         * Scales the stored value by 100 and passes it through Mth.m_14107_ to build the "Value:
         * N%" text.
         */
        protected void m_5695_() {
            int percent = Mth.m_14107_(this.f_93577_ * 100.0);
            this.m_93666_(Component.m_237113_("Value: " + percent + "%"));
        }

        protected void m_5697_() {
        }

        /**
         * The value goes through Mth.m_14008_ with bounds 0.0 and 1.0 before being stored; m_5697_
         * is empty here, so the visible effect is the label rebuilt by m_5695_.
         */
        void setValidationValue(double value) {
            this.f_93577_ = Mth.m_14008_(value, 0.0, 1.0);
            this.m_5697_();
            this.m_5695_();
        }

        /**
         * Same computation as the label, so the logged percent matches the text on screen.
         */
        int getValidationPercent() {
            return Mth.m_14107_(this.f_93577_ * 100.0);
        }
    }

    private static class ValidationList extends ObjectSelectionList<ValidationList.Entry> {
        private final int leftPos;
        private final int topPos;

        ValidationList(Minecraft minecraft, int width, int height, int y0, int y1, int x) {
            super(minecraft, width, height, y0, y1, 18);
            this.leftPos = x;
            this.topPos = y0;
        }

        void addValidationEntry(Component label) {
            this.m_7085_(new Entry(label));
        }

        int getTopPosition() {
            return this.topPos;
        }

        void setValidationScroll(double scrollAmount) {
            this.m_93410_(scrollAmount);
        }

        @Override
        public int m_5759_() {
            // Returns f_93388_ less 12.
            return this.f_93388_ - 12;
        }

        @Override
        protected int m_5756_() {
            // Offset from the stored leftPos: with leftPos 40 and f_93388_ 320 it returns 354.
            return this.leftPos + this.f_93388_ - 6;
        }

        static class Entry extends ObjectSelectionList.Entry<Entry> {
            private final Component label;

            Entry(Component label) {
                this.label = label;
            }

            public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
                // Label is drawn 4 right and 5 down from the row origin the caller supplies.
                guiGraphics.m_280430_(Minecraft.m_91087_().f_91062_, this.label, left + 4, top + 5, 0xFFFFFF);
            }

            public Component m_142172_() {
                return this.label;
            }
        }
    }
}
