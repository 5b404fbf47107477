// Stand-in for Minecraft's net.minecraft.world.level.ColorResolver (a biome tint function).
package net.minecraft.world.level;

public interface ColorResolver {
}
