// Stand-in for Minecraft's net.minecraft.client.renderer.CubeMap (mixin target only).
package net.minecraft.client.renderer;

public class CubeMap {
}
