// Stand-in for Minecraft's net.minecraft.world.SimpleContainer: a fixed number of item slots.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        this.items = new ItemStack[size];
        Arrays.fill(this.items, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) {
        return this.items[slot];
    }

    /** setItem; a stack over 64 (or the item's limit) is cut down to it. */
    public void m_6836_(int slot, ItemStack stack) {
        this.items[slot] = stack;
        if (stack.m_41613_() > stack.getMaxStackSize()) {
            stack.setCount(stack.getMaxStackSize());
        }
    }
}
