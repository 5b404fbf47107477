// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener: the client's
// connection to the server of the world it plays.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
