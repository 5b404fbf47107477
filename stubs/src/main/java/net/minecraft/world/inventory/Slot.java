// Stand-in for Minecraft's net.minecraft.world.inventory.Slot: one container slot placed in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final SimpleContainer container;
    private final int slot;
    /** index: the slot's place in the menu, set by addSlot. */
    public int f_40219_;
    /** x, y: top-left inside the panel. */
    public final int f_40220_;
    public final int f_40221_;

    public Slot(SimpleContainer container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    /** getItem */
    public ItemStack m_7993_() {
        return this.container.getItem(this.slot);
    }

    public boolean hasItem() {
        return !this.m_7993_().m_41619_();
    }

    public void set(ItemStack stack) {
        this.container.m_6836_(this.slot, stack);
    }

    public int getMaxStackSize(ItemStack stack) {
        return Math.min(64, stack.getMaxStackSize());
    }

    /** Takes up to amount out of the slot. */
    public ItemStack remove(int amount) {
        ItemStack removed = this.m_7993_().split(amount);
        if (this.m_7993_().m_41619_()) {
            this.set(ItemStack.EMPTY);
        }
        return removed;
    }

    /** Puts up to amount of stack into the slot and returns what is left of stack. */
    public ItemStack safeInsert(ItemStack stack, int amount) {
        ItemStack current = this.m_7993_();
        int room = this.getMaxStackSize(stack) - current.m_41613_();
        int moved = Math.min(Math.min(amount, stack.m_41613_()), room);
        if (moved <= 0) {
            return stack;
        }
        if (current.m_41619_()) {
            this.set(stack.split(moved));
        } else if (ItemStack.isSameItemSameTags(current, stack)) {
            stack.shrink(moved);
            current.grow(moved);
        }
        return stack;
    }
}
