// Stand-in for Minecraft's net.minecraft.client.server.IntegratedServer: present while the client
// plays a single-player world.
package net.minecraft.client.server;

public class IntegratedServer {
}
