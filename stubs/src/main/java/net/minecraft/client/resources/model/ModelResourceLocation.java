// Stand-in for Minecraft's net.minecraft.client.resources.model.ModelResourceLocation.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public record ModelResourceLocation(ResourceLocation id, String variant) {
}
