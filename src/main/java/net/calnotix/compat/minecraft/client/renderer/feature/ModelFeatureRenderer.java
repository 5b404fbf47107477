/*
 * Holds a nested record that pairs a crumbling progress value with a PoseStack pose.
 */
package net.calnotix.compat.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;

public class ModelFeatureRenderer {
    public record CrumblingOverlay(int progress, PoseStack.Pose pose) {

    }
}
