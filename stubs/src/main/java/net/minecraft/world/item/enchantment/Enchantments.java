// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantments: the enchantments the project's files name.
package net.minecraft.world.item.enchantment;

public final class Enchantments {
    public static final Enchantment f_44977_ = new Enchantment("Sharpness");

    private Enchantments() {
    }
}
