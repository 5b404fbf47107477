// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: 36 main slots, 0-8 the hotbar.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
    public Inventory(Player player) {
        super(36);
    }
}
