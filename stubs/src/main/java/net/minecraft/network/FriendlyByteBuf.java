// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: the extra data a server sends with an opened menu;
// the stand-in game opens menus on the client alone, so none is ever sent.
package net.minecraft.network;

public class FriendlyByteBuf {
}
