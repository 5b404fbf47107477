// Stand-in for Minecraft's net.minecraft.world.level.block.HalfTransparentBlock (glass, ice).
package net.minecraft.world.level.block;

public class HalfTransparentBlock extends Block {
}
