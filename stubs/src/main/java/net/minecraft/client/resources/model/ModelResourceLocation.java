// Stand-in for Minecraft's net.minecraft.client.resources.model.ModelResourceLocation.
package net.minecraft.client.resources.model;

public record ModelResourceLocation() {
}
