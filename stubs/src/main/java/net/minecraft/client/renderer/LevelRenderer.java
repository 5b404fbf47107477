// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer (mixin target only).
package net.minecraft.client.renderer;

public class LevelRenderer {
}
