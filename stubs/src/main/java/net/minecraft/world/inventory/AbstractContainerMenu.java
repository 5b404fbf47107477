// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu: slots, the carried stack and the click rules
// (PICKUP, QUICK_CRAFT drag, QUICK_MOVE).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** slots */
    public final List<Slot> f_38839_ = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private int quickcraftStatus;
    private int quickcraftType;
    private final Set<Slot> quickcraftSlots = new LinkedHashSet<>();

    /** The menu's registered kind is not kept: nothing in the stand-in game looks it up. */
    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = this.f_38839_.size();
        this.f_38839_.add(slot);
        return slot;
    }

    /** getCarried */
    public ItemStack m_142621_() {
        return this.carried;
    }

    /** broadcastChanges: the stand-in has no server side to send slot changes to. */
    public void m_38946_() {
    }

    /** getQuickcraftMask: drag stage (0 start, 1 add slot, 2 end) in the low two bits, drag type above. */
    public static int m_38930_(int stage, int type) {
        return stage & 3 | (type & 3) << 2;
    }

    /** quickMoveStack: moves the stack in slot index elsewhere, returning a copy of what was there, or EMPTY when nothing moved. */
    public abstract ItemStack m_7648_(Player player, int index);

    /** slotId -999 is a click outside the panel. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_CRAFT) {
            this.quickCraft(slotId, button);
            return;
        }
        this.resetQuickCraft();
        if (clickType == ClickType.PICKUP && slotId == -999) {
            // Dropped out of the panel: there is no world to throw it into, so it is gone.
            if (button == 0) {
                this.carried = ItemStack.EMPTY;
            } else if (!this.carried.m_41619_()) {
                this.carried.shrink(1);
            }
        } else if (slotId >= 0 && slotId < this.f_38839_.size() && clickType == ClickType.PICKUP) {
            this.pickup(this.f_38839_.get(slotId), button);
        } else if (slotId >= 0 && slotId < this.f_38839_.size() && clickType == ClickType.QUICK_MOVE) {
            Slot slot = this.f_38839_.get(slotId);
            ItemStack moved = this.m_7648_(player, slotId);
            while (!moved.m_41619_() && moved.m_41720_() == slot.m_7993_().m_41720_()) {
                moved = this.m_7648_(player, slotId);
            }
        }
    }

    /** Left button takes or places the whole stack, right button half of it or one item; different items swap. */
    private void pickup(Slot slot, int button) {
        ItemStack slotStack = slot.m_7993_();
        if (slotStack.m_41619_()) {
            if (!this.carried.m_41619_()) {
                this.carried = slot.safeInsert(this.carried, button == 0 ? this.carried.m_41613_() : 1);
            }
        } else if (this.carried.m_41619_()) {
            this.carried = slot.remove(button == 0 ? slotStack.m_41613_() : (slotStack.m_41613_() + 1) / 2);
        } else if (ItemStack.isSameItemSameTags(slotStack, this.carried)) {
            this.carried = slot.safeInsert(this.carried, button == 0 ? this.carried.m_41613_() : 1);
        } else if (this.carried.m_41613_() <= slot.getMaxStackSize(this.carried)) {
            slot.set(this.carried);
            this.carried = slotStack;
        }
    }

    /**
     * A drag: stage 0 starts it (type 0 splits evenly, type 1 places one per slot), stage 1 adds the slot under the
     * mouse, stage 2 places the carried stack over the added slots and keeps the remainder carried.
     */
    private void quickCraft(int slotId, int button) {
        int previous = this.quickcraftStatus;
        this.quickcraftStatus = button & 3;
        if ((previous != 1 || this.quickcraftStatus != 2) && previous != this.quickcraftStatus || this.carried.m_41619_()) {
            this.resetQuickCraft();
        } else if (this.quickcraftStatus == 0) {
            this.quickcraftType = button >> 2 & 3;
            if (this.quickcraftType <= 1) {
                this.quickcraftStatus = 1;
                this.quickcraftSlots.clear();
            } else {
                this.resetQuickCraft();
            }
        } else if (this.quickcraftStatus == 1) {
            if (slotId >= 0 && slotId < this.f_38839_.size()) {
                Slot slot = this.f_38839_.get(slotId);
                if (canAccept(slot, this.carried) && this.carried.m_41613_() > this.quickcraftSlots.size()) {
                    this.quickcraftSlots.add(slot);
                }
            }
        } else if (this.quickcraftSlots.size() == 1) {
            // A drag over one slot is a plain click on it.
            Slot slot = this.quickcraftSlots.iterator().next();
            int type = this.quickcraftType;
            this.resetQuickCraft();
            this.pickup(slot, type);
        } else {
            ItemStack source = this.carried.m_41777_();
            int remaining = source.m_41613_();
            int share = this.quickcraftType == 0 ? source.m_41613_() / Math.max(1, this.quickcraftSlots.size()) : 1;
            for (Slot slot : this.quickcraftSlots) {
                if (canAccept(slot, this.carried) && this.carried.m_41613_() >= this.quickcraftSlots.size()) {
                    int existing = slot.m_7993_().m_41613_();
                    int placed = Math.min(share + existing, slot.getMaxStackSize(source));
                    remaining -= placed - existing;
                    slot.set(source.copyWithCount(placed));
                }
            }
            if (!this.quickcraftSlots.isEmpty()) {
                source.setCount(remaining);
                this.carried = source;
            }
            this.resetQuickCraft();
        }
    }

    private static boolean canAccept(Slot slot, ItemStack stack) {
        return !slot.hasItem() || ItemStack.isSameItemSameTags(stack, slot.m_7993_()) && slot.m_7993_().m_41613_() <= stack.getMaxStackSize();
    }

    private void resetQuickCraft() {
        this.quickcraftStatus = 0;
        this.quickcraftSlots.clear();
    }

    /** moveItemStackTo: tops up matching stacks in [start, end), then fills the first empty slot; true when anything moved. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int i = reverse ? end - 1 : start; (reverse ? i >= start : i < end) && !stack.m_41619_(); i += reverse ? -1 : 1) {
                Slot slot = this.f_38839_.get(i);
                ItemStack target = slot.m_7993_();
                int limit = slot.getMaxStackSize(stack);
                if (pass == 0 && !target.m_41619_() && ItemStack.isSameItemSameTags(stack, target) && target.m_41613_() < limit) {
                    int amount = Math.min(stack.m_41613_(), limit - target.m_41613_());
                    target.grow(amount);
                    stack.shrink(amount);
                    moved = true;
                } else if (pass == 1 && target.m_41619_()) {
                    slot.set(stack.split(limit));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
