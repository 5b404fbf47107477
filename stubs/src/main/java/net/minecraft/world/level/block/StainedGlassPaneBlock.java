// Stand-in for Minecraft's net.minecraft.world.level.block.StainedGlassPaneBlock.
package net.minecraft.world.level.block;

public class StainedGlassPaneBlock extends Block {
}
