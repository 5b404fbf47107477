// Stand-in for Minecraft's net.minecraft.client.gui.screens.LoadingOverlay: the resource-reload
// overlay. Only the compile target of LoadingOverlayM; the stand-in game loads nothing behind an
// overlay, so it is never shown.
package net.minecraft.client.gui.screens;

public class LoadingOverlay {
}
