// Stand-in for Forge's net.minecraftforge.client.extensions.common.IClientItemExtensions:
// compile target of ItemRendererM (mixins are not applied by the stand-in game).
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    static IClientItemExtensions of(ItemStack stack) {
        throw new UnsupportedOperationException("Item render extensions are not part of the stand-in game");
    }

    BlockEntityWithoutLevelRenderer getCustomRenderer();
}
