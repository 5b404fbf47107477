// Stand-in for Minecraft's net.minecraft.world.inventory.ChestMenu: rows of nine container slots above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final int containerRows;

    public ChestMenu(MenuType<?> menuType, int containerId, Inventory inventory, SimpleContainer container, int rows) {
        super(menuType, containerId);
        this.containerRows = rows;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < 9; column++) {
                this.m_38897_(new Slot(container, column + row * 9, 8 + column * 18, 18 + row * 18));
            }
        }
        int offset = (rows - 4) * 18;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 103 + row * 18 + offset));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.m_38897_(new Slot(inventory, column, 8 + column * 18, 161 + offset));
        }
    }

    /** threeRows */
    public static ChestMenu m_39237_(int containerId, Inventory inventory, SimpleContainer container) {
        // Passes no menu type, where Minecraft passes its three-row generic chest type.
        return new ChestMenu(null, containerId, inventory, container, 3);
    }

    public int getRowCount() {
        return this.containerRows;
    }

    /** Chest slots go to the player's inventory (hotbar end first), the player's slots into the chest. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        int chestSlots = this.containerRows * 9;
        boolean moved = index < chestSlots
                ? this.m_38903_(stack, chestSlots, this.f_38839_.size(), true)
                : this.m_38903_(stack, 0, chestSlots, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (stack.m_41619_()) {
            slot.set(ItemStack.EMPTY);
        }
        return original;
    }
}
