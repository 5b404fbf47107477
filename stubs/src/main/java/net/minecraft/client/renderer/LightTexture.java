// Stand-in for Minecraft's net.minecraft.client.renderer.LightTexture (mixin target only).
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.texture.DynamicTexture;

public class LightTexture {
    private DynamicTexture lightTexture;
}
