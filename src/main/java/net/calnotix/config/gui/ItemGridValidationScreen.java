/*
 * Shows a standalone screen that draws ten preset item stacks in a 5-column grid of 18-pixel
 * cells, with a tooltip for the first stack and a text overlay on the tenth. A Done button passes
 * the stored parent screen to f_96541_.m_91152_. Init and render derive the layout from the screen
 * size with the same formulas, so the two must stay in step. A tick counter writes one log message
 * after ten ticks.
 */
package net.calnotix.config.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.calnotix.Initializer;

public class ItemGridValidationScreen extends Screen {
    private static final Component TITLE = Component.m_237113_("CalnoTix Item Grid Validation");
    private static final Component HELP_TEXT = Component.m_237113_("Validates slot UI, item rendering, overlays, and tooltips.");
    private static final Component DONE_TEXT = Component.m_237113_("Done");
    private static final int SLOT_SIZE = 18;
    private static final int GRID_COLUMNS = 5;

    private final Screen parent;
    /**
     * Ten stacks fill exactly two rows of GRID_COLUMNS; index 0 feeds the tooltip and index 9
     * feeds the custom overlay, so reordering moves both.
     */
    private final ItemStack[] items = new ItemStack[] {
            createDamagedSword(),
            new ItemStack(Items.f_42436_, 3),
            new ItemStack(Items.f_42584_, 16),
            new ItemStack(Items.f_42524_),
            new ItemStack(Items.f_42522_),
            new ItemStack(Items.f_42390_),
            new ItemStack(Items.f_42580_, 32),
            new ItemStack(Items.f_42000_, 64),
            new ItemStack(Items.f_42447_),
            createCustomNamedBook()
    };

    private int validationTicks;
    private boolean tooltipLogged;

    public ItemGridValidationScreen(Screen parent) {
        super(TITLE);
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // The grid is 90 pixels wide and centred horizontally. On a 320 by 240 screen, left = (320
        // - 90) / 2 = 115 and top = 120 - 36 = 84, and the button sits at y 140, below both rows,
        // which end at top + 36.
        int gridWidth = GRID_COLUMNS * SLOT_SIZE;
        int left = (this.f_96543_ - gridWidth) / 2;
        int top = this.f_96544_ / 2 - 36;

        this.m_142416_(Button.m_253074_(DONE_TEXT, button -> this.f_96541_.m_91152_(this.parent))
                .m_252987_(left, top + 56, gridWidth, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // Recomputed with the same formulas as m_7856_, so the grid lines up with the Done button.
        int gridWidth = GRID_COLUMNS * SLOT_SIZE;
        int left = (this.f_96543_ - gridWidth) / 2;
        int top = this.f_96544_ / 2 - 36;
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top - 30, 0xFFFFFF);
        guiGraphics.m_280653_(this.f_96547_, HELP_TEXT, this.f_96543_ / 2, top - 18, 0xA0A0A0);

        // Row-major placement: index 7 gives column 2 and row 1, so its cell is at (left + 36, top
        // + 18).
        for (int index = 0; index < this.items.length; index++) {
            int column = index % GRID_COLUMNS;
            int row = index / GRID_COLUMNS;
            int slotX = left + column * SLOT_SIZE;
            int slotY = top + row * SLOT_SIZE;

            // Two nested fills draw a 16-pixel slot with a 1-pixel lighter border around a darker
            // 14-pixel interior. This leaves a 2-pixel gap inside each 18-pixel cell.
            guiGraphics.m_280509_(slotX, slotY, slotX + 16, slotY + 16, 0xFF8B8B8B);
            guiGraphics.m_280509_(slotX + 1, slotY + 1, slotX + 15, slotY + 15, 0xFF373737);

            ItemStack stack = this.items[index];
            guiGraphics.m_280480_(stack, slotX, slotY);
            guiGraphics.m_280370_(this.f_96547_, stack, slotX, slotY);
        }

        ItemStack tooltipStack = this.items[0];
        // Drawn every frame 12 pixels to the right of the grid's right edge, so it never covers a
        // slot.
        int tooltipX = left + gridWidth + 12;
        int tooltipY = top + 8;
        guiGraphics.m_280153_(this.f_96547_, tooltipStack, tooltipX, tooltipY);

        // x = left + 72 is column 4 and y = top + SLOT_SIZE is row 1, which is exactly the cell of
        // items[9]. The string "VM" is drawn as that stack's overlay text.
        guiGraphics.m_280302_(this.f_96547_, this.items[9], left + 72, top + SLOT_SIZE, "VM");
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        this.validationTicks++;

        // The flag makes the message fire once per screen instance, while validationTicks keeps
        // counting.
        if (!this.tooltipLogged && this.validationTicks >= 10) {
            this.tooltipLogged = true;
            Initializer.LOGGER.info("Item grid validation rendered tooltip and custom item overlays");
        }
    }

    @Override
    public boolean m_7043_() {
        return true;
    }

    /**
     * Passes half of m_41776_, truncated by integer division, to m_41721_ and adds an enchantment
     * at level 4.
     */
    private ItemStack createDamagedSword() {
        ItemStack stack = new ItemStack(Items.f_42388_);
        stack.m_41721_(stack.m_41776_() / 2);
        stack.m_41663_(Enchantments.f_44977_, 4);
        return stack;
    }

    /**
     * Builds the book's NBT by hand: author and title strings plus a pages list. Each page is a
     * text component serialized by Component.Serializer into a StringTag.
     */
    private ItemStack createCustomNamedBook() {
        ItemStack stack = new ItemStack(Items.f_42615_);
        stack.m_41714_(Component.m_237113_("Validation Notes"));

        CompoundTag tag = stack.m_41784_();
        tag.m_128359_("author", "CalnoTix");
        tag.m_128359_("title", "Validation Notes");

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("Tooltip and overlay validation"))));
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("Checks item text rendering"))));
        tag.m_128365_("pages", pages);

        return stack;
    }
}
