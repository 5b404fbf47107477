// Stand-in for Minecraft's net.minecraft.world.item.Items: the items the project's files name.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public final class Items {
    public static final Item f_42412_ = new Item("arrow", 64, 0);
    public static final Item f_42415_ = new Item("diamond", 64, 0);
    public static final Item f_42416_ = new Item("iron_ingot", 64, 0);
    public static final Item f_42388_ = new Item("diamond_sword", 1, 1561);
    public static final Item f_42390_ = new Item("diamond_pickaxe", 1, 1561);
    public static final Item f_42436_ = new Item("golden_apple", 64, 0);
    public static final Item f_42447_ = new Item("water_bucket", 1, 0);
    public static final Item f_42451_ = new Item("redstone", 64, 0);
    public static final Item f_42522_ = new Item("compass", 64, 0);
    public static final Item f_42524_ = new Item("clock", 64, 0);
    public static final Item f_42534_ = new Item("lapis_lazuli", 64, 0);
    public static final Item f_42580_ = new Item("cooked_beef", 64, 0);
    public static final Item f_42584_ = new Item("ender_pearl", 16, 0);
    public static final Item f_42615_ = new Item("written_book", 16, 0);
    public static final Item f_42616_ = new Item("emerald", 64, 0);
    public static final Item f_42713_ = new Item("trident", 1, 250);
    public static final Item f_151059_ = new Item("spyglass", 1, 0);
    /**
     * Wraps a fresh Block with no properties, not a shared registered block as in Minecraft, so
     * m_40614_ matches no other Block instance.
     */
    public static final Item f_42000_ = new BlockItem("orange_wool", new Block());

    private Items() {
    }
}
