// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: a
// menu's panel centred on screen: background, widgets, the slots' items (the hovered slot
// highlighted), labels and the carried stack, drawn relative to the panel.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /** imageWidth, imageHeight */
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    /** titleLabelX, titleLabelY, inventoryLabelX, inventoryLabelY */
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    protected int f_97730_ = 8;
    protected int f_97731_;
    /** leftPos, topPos */
    protected int f_97735_;
    protected int f_97736_;
    /** menu */
    protected final T f_97732_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    private Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.translatable("container.inventory");
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void init() {
        this.f_97735_ = (this.width - this.f_97726_) / 2;
        this.f_97736_ = (this.height - this.f_97727_) / 2;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(guiGraphics, partialTick, mouseX, mouseY);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.translate(this.f_97735_, this.f_97736_);
        this.hoveredSlot = null;
        // Draws every slot, where Minecraft skips slots that are not active.
        for (Slot slot : this.f_97732_.f_38839_) {
            guiGraphics.m_280480_(slot.m_7993_(), slot.f_40220_, slot.f_40221_);
            guiGraphics.m_280370_(this.font, slot.m_7993_(), slot.f_40220_, slot.f_40221_);
            int x = mouseX - this.f_97735_;
            int y = mouseY - this.f_97736_;
            if (x >= slot.f_40220_ - 1 && x < slot.f_40220_ + 17 && y >= slot.f_40221_ - 1 && y < slot.f_40221_ + 17) {
                this.hoveredSlot = slot;
                guiGraphics.fill(slot.f_40220_, slot.f_40221_, slot.f_40220_ + 16, slot.f_40221_ + 16, 0x80FFFFFF);
            }
        }
        m_280003_(guiGraphics, mouseX, mouseY);
        ItemStack carried = this.f_97732_.m_142621_();
        guiGraphics.m_280480_(carried, mouseX - this.f_97735_ - 8, mouseY - this.f_97736_ - 8);
        guiGraphics.m_280370_(this.font, carried, mouseX - this.f_97735_ - 8, mouseY - this.f_97736_ - 8);
        guiGraphics.translate(-this.f_97735_, -this.f_97736_);
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    /** renderLabels: the title and the inventory title, relative to the panel. */
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(this.font, this.title, this.f_97728_, this.f_97729_, 0x404040, false);
        guiGraphics.m_280614_(this.font, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }

    /** renderTooltip: the hovered slot's item, while nothing is carried. */
    protected void m_280072_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (this.f_97732_.m_142621_().m_41619_() && this.hoveredSlot != null && this.hoveredSlot.hasItem()) {
            guiGraphics.m_280153_(this.font, this.hoveredSlot.m_7993_(), mouseX, mouseY);
        }
    }

    /** slotClicked: the click goes to the menu for the client's player. */
    protected void m_6597_(Slot slot, int slotId, int button, ClickType clickType) {
        // Minecraft sends the click through the client's game mode, which also tells the server;
        // this stub calls the menu directly. This class has no mouseClicked override to reach this
        // method from a click, as Minecraft's has.
        this.f_97732_.clicked(slot != null ? slot.f_40219_ : slotId, button, clickType, this.minecraft.player);
    }
}
