// Stand-in for Minecraft's net.minecraft.client.renderer.CubeMap (mixin target only).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class CubeMap {
    private ResourceLocation[] images;
}
