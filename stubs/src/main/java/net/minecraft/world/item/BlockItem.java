// Stand-in for Minecraft's net.minecraft.world.item.BlockItem: an item that places a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(String path, Block block) {
        super(path, 64, 0);
        this.block = block;
    }

    public Block m_40614_() {
        return this.block;
    }
}
