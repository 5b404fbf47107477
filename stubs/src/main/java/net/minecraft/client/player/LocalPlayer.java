// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: the client's own player; chat
// and action-bar messages are printed to standard output.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** The last action-bar message shown, or null. */
    public Component lastActionBar;

    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) {
            this.lastActionBar = message;
        }
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
