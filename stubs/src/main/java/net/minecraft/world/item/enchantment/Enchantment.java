// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment.
package net.minecraft.world.item.enchantment;

public record Enchantment(String name) {
}
