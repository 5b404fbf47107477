/*
 * Mixin accessor that exposes LightTexture's lightTexture DynamicTexture field to other code
 * through calnotix$getLightTexture.
 */
package net.calnotix.mixin.texture.update;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LightTexture.class)
public interface LightTextureAccessor {

    @Accessor("lightTexture")
    DynamicTexture calnotix$getLightTexture();
}
