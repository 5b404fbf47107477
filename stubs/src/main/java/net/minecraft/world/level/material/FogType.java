// Stand-in for Minecraft's net.minecraft.world.level.material.FogType: what the camera is inside.
package net.minecraft.world.level.material;

public enum FogType {
    LAVA, POWDER_SNOW, NONE
}
