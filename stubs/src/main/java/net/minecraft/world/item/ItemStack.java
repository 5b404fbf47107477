// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: an item, a count, damage, enchantments and a tag.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private static final String[] ROMAN = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

    private final Item item;
    private int count;
    private int damage;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this.item == null || this.count <= 0;
    }

    /** getItem; null for an empty stack. */
    public Item m_41720_() {
        // Minecraft returns air here, never null.
        return this.m_41619_() ? null : this.item;
    }

    /** is */
    public boolean m_150930_(Item item) {
        return this.m_41720_() == item;
    }

    /** getCount */
    public int m_41613_() {
        return this.m_41619_() ? 0 : this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        this.count += amount;
    }

    public void shrink(int amount) {
        this.count -= amount;
    }

    public int getMaxStackSize() {
        return this.item == null ? 64 : this.item.getMaxStackSize();
    }

    /** copy */
    public ItemStack m_41777_() {
        return this.copyWithCount(this.m_41613_());
    }

    public ItemStack copyWithCount(int count) {
        if (this.m_41619_()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(this.item, count);
        copy.damage = this.damage;
        copy.enchantments.putAll(this.enchantments);
        copy.tag = this.tag == null ? null : this.tag.copy();
        return copy;
    }

    /** Takes up to amount off this stack and returns it as a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, this.m_41613_());
        ItemStack part = this.copyWithCount(taken);
        this.shrink(taken);
        return part;
    }

    /** setDamageValue */
    public void m_41721_(int damage) {
        // Damage lives in a field here, not under the tag's Damage key as in Minecraft.
        this.damage = Math.max(0, damage);
    }

    public int getDamageValue() {
        return this.damage;
    }

    /** getMaxDamage */
    public int m_41776_() {
        return this.item == null ? 0 : this.item.getMaxDamage();
    }

    public boolean isDamaged() {
        return this.m_41776_() > 0 && this.damage > 0;
    }

    /** enchant */
    public void m_41663_(Enchantment enchantment, int level) {
        // Enchanting twice with one enchantment replaces its level here; Minecraft appends another
        // entry to the tag's Enchantments list.
        this.enchantments.put(enchantment, level);
    }

    public boolean isEnchanted() {
        return !this.enchantments.isEmpty();
    }

    /** hasFoil: enchanted items glint. */
    public boolean m_41790_() {
        // Only enchantments give the glint here; in Minecraft the item itself may also force it.
        return this.isEnchanted();
    }

    /** setHoverName: kept as display.Name in the tag. */
    public ItemStack m_41714_(Component name) {
        this.m_41784_().getOrCreateCompound("display").m_128359_("Name", name.getString());
        return this;
    }

    public Component getHoverName() {
        String custom = this.tag == null || !(this.tag.get("display") instanceof CompoundTag display) ? "" : display.getString("Name");
        return Component.m_237113_(!custom.isEmpty() ? custom : this.item == null ? "Air" : this.item.getName());
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (this.tag == null) {
            this.tag = new CompoundTag();
        }
        return this.tag;
    }

    /** The name, then one line per enchantment, e.g. "Sharpness IV". */
    public List<Component> getTooltipLines() {
        List<Component> lines = new ArrayList<>();
        lines.add(this.getHoverName());
        this.enchantments.forEach((enchantment, level) -> lines.add(Component.m_237113_(
                enchantment.name() + " " + (level >= 1 && level <= ROMAN.length ? ROMAN[level - 1] : level))));
        return lines;
    }

    public static boolean isSameItemSameTags(ItemStack first, ItemStack second) {
        return first.m_41720_() == second.m_41720_() && first.damage == second.damage
                && first.enchantments.equals(second.enchantments) && Objects.equals(first.tag, second.tag);
    }

    @Override
    public String toString() {
        return this.m_41613_() + " " + (this.item == null ? "air" : this.item);
    }
}
