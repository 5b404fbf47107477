// Stand-in for Minecraft's net.minecraft.client.GraphicsStatus: the graphics quality option.
package net.minecraft.client;

public enum GraphicsStatus {
    FANCY
}
