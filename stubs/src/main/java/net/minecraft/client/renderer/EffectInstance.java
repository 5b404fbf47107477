// Stand-in for Minecraft's net.minecraft.client.renderer.EffectInstance (a post-processing shader).
package net.minecraft.client.renderer;

public class EffectInstance {
}
