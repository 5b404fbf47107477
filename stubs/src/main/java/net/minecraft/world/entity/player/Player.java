// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: a living entity with an inventory.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);

    /** getInventory */
    public Inventory m_150109_() {
        return this.inventory;
    }
}
