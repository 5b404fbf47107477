// Stand-in for Minecraft's net.minecraft.world.level.lighting.LevelLightEngine.
package net.minecraft.world.level.lighting;

public class LevelLightEngine {
}
