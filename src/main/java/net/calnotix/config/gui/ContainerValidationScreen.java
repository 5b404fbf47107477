/*
 * Opens a chest screen over a 27-slot container filled with preset stacks and, once it has drawn,
 * runs a scripted series of clicks through the menu, logging stack counts after each. The first
 * render draws a tooltip for the preview stack and sets tooltipLogged. From then on, each render
 * call bumps interactionTicks and dispatches on interactionStep. Step 0 picks up slot 0, step 1
 * runs a three-stage quick-craft drag over slots 1 and 2, and step 2 quick-moves slot 9. Each step
 * resets the tick counter and advances the step, and step 3 matches no case, so the script stops
 * there.
 */
package net.calnotix.config.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.calnotix.Initializer;

public class ContainerValidationScreen extends ContainerScreen {
    private boolean tooltipLogged;
    private final ItemStack tooltipPreviewStack;
    /**
     * interactionStep selects the scripted action: 0 to 2 are active and 3 is the idle end.
     * interactionTicks counts render calls since the current step began, not game ticks.
     */
    private int interactionStep;
    private int interactionTicks;

    private ContainerValidationScreen(ChestMenu menu, Inventory inventory, Component title, ItemStack tooltipPreviewStack) {
        super(menu, inventory, title);
        this.tooltipPreviewStack = tooltipPreviewStack;
    }

    /**
     * Slots 5 to 8, 12 to 17 and 21 to 26 stay empty. Slot 0 gets a stack derived from
     * tooltipPreviewStack, while the field keeps its own stack of 32 for the tooltip.
     */
    public static ContainerValidationScreen create(Player player) {
        SimpleContainer container = new SimpleContainer(27);
        ItemStack tooltipPreviewStack = new ItemStack(Items.f_42415_, 32);

        container.m_6836_(0, tooltipPreviewStack.m_41777_());
        container.m_6836_(1, new ItemStack(Items.f_42522_));
        container.m_6836_(2, new ItemStack(Items.f_42580_, 16));
        container.m_6836_(3, new ItemStack(Items.f_42436_, 3));
        container.m_6836_(4, new ItemStack(Items.f_42615_));
        container.m_6836_(9, new ItemStack(Items.f_42451_, 48));
        container.m_6836_(10, new ItemStack(Items.f_42584_, 12));
        container.m_6836_(11, new ItemStack(Items.f_42412_, 64));
        container.m_6836_(18, new ItemStack(Items.f_42416_, 20));
        container.m_6836_(19, new ItemStack(Items.f_42616_, 14));
        container.m_6836_(20, new ItemStack(Items.f_42534_, 21));

        // The menu lists the 27 container slots before the player's inventory slots, which is why
        // menu index 27 is logged later as the first player slot.
        ChestMenu menu = ChestMenu.m_39237_(0, player.m_150109_(), container);
        return new ContainerValidationScreen(menu, player.m_150109_(), Component.m_237113_("CalnoTix Container Validation"), tooltipPreviewStack);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // Runs only until tooltipLogged is set and only while the preview stack is not empty; if
        // it never runs, the return below keeps the scripted clicks from ever starting.
        if (!this.tooltipLogged && !this.tooltipPreviewStack.m_41619_()) {
            Slot slot = this.f_97732_.f_38839_.get(0);
            // Places the tooltip 10 pixels right of and below slot 0's position, added to the
            // screen's own offsets.
            int tooltipX = this.f_97735_ + slot.f_40220_ + 10;
            int tooltipY = this.f_97736_ + slot.f_40221_ + 10;
            guiGraphics.m_280153_(this.f_96547_, this.tooltipPreviewStack, tooltipX, tooltipY);
            Initializer.LOGGER.info("Container validation rendered chest menu tooltip");
            this.tooltipLogged = true;
        }

        if (!this.tooltipLogged) {
            return;
        }

        // Incremented before dispatch, so a step sees a count of 1 on its first call after a
        // reset.
        this.interactionTicks++;

        switch (this.interactionStep) {
            case 0 -> this.calnotix$pickupSlotZero();
            case 1 -> this.calnotix$dragCarriedStackAcrossSlots();
            case 2 -> this.calnotix$quickMoveSlotNine();
        }
    }

    private void calnotix$pickupSlotZero() {
        if (this.interactionTicks < 1) {
            return;
        }

        Slot slot = this.f_97732_.f_38839_.get(0);
        this.calnotix$clickSlot(slot, 0, ClickType.PICKUP);
        Initializer.LOGGER.info(
                "Container validation picked up slot 0, slot0={}, carried={}",
                slot.m_7993_().m_41613_(),
                this.f_97732_.m_142621_().m_41613_()
        );
        this.interactionStep = 1;
        this.interactionTicks = 0;
    }

    /**
     * Sends quick-craft stages on successive render calls: stage 0 on slot 1 at tick 1, stage 1 on
     * slot 2 at tick 2, and stage 2 on slot 2 at tick 3, then logs and advances. The drag
     * therefore spans three render calls.
     */
    private void calnotix$dragCarriedStackAcrossSlots() {
        if (this.interactionTicks == 1) {
            this.calnotix$quickCraft(this.f_97732_.f_38839_.get(1), 0);
            return;
        }

        if (this.interactionTicks == 2) {
            this.calnotix$quickCraft(this.f_97732_.f_38839_.get(2), 1);
            return;
        }

        if (this.interactionTicks < 3) {
            return;
        }

        this.calnotix$quickCraft(this.f_97732_.f_38839_.get(2), 2);
        Initializer.LOGGER.info(
                "Container validation dragged carried stack, carried={}, slot1={}, slot2={}",
                this.f_97732_.m_142621_().m_41613_(),
                this.f_97732_.f_38839_.get(1).m_7993_().m_41613_(),
                this.f_97732_.f_38839_.get(2).m_7993_().m_41613_()
        );
        this.interactionStep = 2;
        this.interactionTicks = 0;
    }

    private void calnotix$quickMoveSlotNine() {
        if (this.interactionTicks < 1) {
            return;
        }

        Slot slot = this.f_97732_.f_38839_.get(9);
        this.calnotix$clickSlot(slot, 0, ClickType.QUICK_MOVE);
        // Menu index 27 is the first player slot in the chest menu layout, so the log shows
        // whether the quick move landed there.
        Initializer.LOGGER.info(
                "Container validation quick-moved slot 9, slot9Empty={}, playerSlot0={}, carried={}",
                slot.m_7993_().m_41619_(),
                this.f_97732_.f_38839_.get(27).m_7993_().m_41613_(),
                this.f_97732_.m_142621_().m_41613_()
        );
        this.interactionStep = 3;
        this.interactionTicks = 0;
    }

    private void calnotix$clickSlot(Slot slot, int button, ClickType clickType) {
        // Fails with IllegalStateException when f_96541_ or its f_91074_ is null; the player is
        // only checked and is not passed on.
        Player player = this.f_96541_ != null ? this.f_96541_.f_91074_ : null;
        if (player == null) {
            throw new IllegalStateException("Container validation screen requires a client player");
        }

        // Uses the slot's own f_40219_ as the slot id, so callers only pass the Slot object.
        this.m_6597_(slot, slot.f_40219_, button, clickType);
        this.f_97732_.m_38946_();
    }

    private void calnotix$quickCraft(Slot slot, int stage) {
        // Packs the drag stage together with drag type 0 into the click button value
        int quickCraftMask = AbstractContainerMenu.m_38930_(stage, 0);
        this.calnotix$clickSlot(slot, quickCraftMask, ClickType.QUICK_CRAFT);
    }
}
