// Stand-in for Minecraft's net.minecraft.client.resources.model.BakedModel (with Forge's render-pass extensions).
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemStack;

public interface BakedModel {
    /** isGui3d */
    boolean m_7539_();

    /** isCustomRenderer */
    boolean m_7521_();

    default List<BakedModel> getRenderPasses(ItemStack stack, boolean fabulous) {
        return List.of(this);
    }

    /**
     * Abstract here, though Forge gives it a default that implementers may keep.
     */
    List<RenderType> getRenderTypes(ItemStack stack, boolean fabulous);
}
