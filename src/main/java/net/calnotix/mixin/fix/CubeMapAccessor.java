/*
 * Mixin accessor that exposes the images field of CubeMap, so other code can read that
 * ResourceLocation array directly.
 */
package net.calnotix.mixin.fix;

import net.minecraft.client.renderer.CubeMap;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(CubeMap.class)
public interface CubeMapAccessor {
    @Accessor("images")
    ResourceLocation[] calnotix$getImages();
}
