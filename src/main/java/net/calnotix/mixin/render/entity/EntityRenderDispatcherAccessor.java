/*
 * Mixin accessor that exposes EntityRenderDispatcher's private shouldRenderShadow field as a
 * readable boolean getter.
 */
package net.calnotix.mixin.render.entity;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EntityRenderDispatcher.class)
public interface EntityRenderDispatcherAccessor {
    @Accessor("shouldRenderShadow")
    boolean calnoTix$shouldRenderShadow();
}
