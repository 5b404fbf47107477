package net.calnotix.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.calnotix.registry.CalnoTixMenus;

/**
 * Menu over the player's own inventory, laid out for the 176 by 133 panel of
 * ExampleContainerScreen: three main rows from y 51, under the inventory label at y 39, and the
 * hotbar at y 109.
 */
public class ExampleMenu extends AbstractContainerMenu {
    /**
     * Menu slots 0-26 are the main rows (inventory slots 9-35), 27-35 the hotbar (inventory 0-8).
     */
    private static final int MAIN_SLOTS = 27;

    public ExampleMenu(int containerId, Inventory inventory) {
        super(CalnoTixMenus.EXAMPLE_MENU.get(), containerId);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 51 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.m_38897_(new Slot(inventory, column, 8 + column * 18, 109));
        }
    }

    /**
     * The form IForgeMenuType's factory calls; the menu needs no extra data.
     */
    public ExampleMenu(int containerId, Inventory inventory, FriendlyByteBuf data) {
        this(containerId, inventory);
    }

    /**
     * Shift-click moves a stack from the main rows to the hotbar and back; EMPTY when nothing fits.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        boolean moved = index < MAIN_SLOTS
                ? this.m_38903_(stack, MAIN_SLOTS, this.f_38839_.size(), false)
                : this.m_38903_(stack, 0, MAIN_SLOTS, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (stack.m_41619_()) {
            slot.set(ItemStack.EMPTY);
        }
        return original;
    }
}
