// Stand-in for Minecraft's net.minecraft.client.renderer.texture.SpriteContents (mixin target only).
package net.minecraft.client.renderer.texture;

public class SpriteContents {
}
