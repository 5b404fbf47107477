// Stand-in for Minecraft's net.minecraft.client.renderer.LightTexture (mixin target only).
package net.minecraft.client.renderer;

public class LightTexture {
}
