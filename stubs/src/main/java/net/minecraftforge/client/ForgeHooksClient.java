// Stand-in for Forge's net.minecraftforge.client.ForgeHooksClient: compile target of
// ItemRendererM (mixins are not applied by the stand-in game).
package net.minecraftforge.client;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;

public final class ForgeHooksClient {
    private ForgeHooksClient() {
    }

    /** The stand-in models carry no display transforms, so the model is used as it is. */
    public static BakedModel handleCameraTransforms(PoseStack poseStack, BakedModel model, ItemDisplayContext context, boolean leftHand) {
        return model;
    }
}
