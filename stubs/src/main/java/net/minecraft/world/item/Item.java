// Stand-in for Minecraft's net.minecraft.world.item.Item: an item kind with its stack and damage limits.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;

public class Item {
    private final ResourceLocation id;
    private final int maxStackSize;
    private final int maxDamage;
    private final String name;

    public Item(String path, int maxStackSize, int maxDamage) {
        this.id = ResourceLocation.fromNamespaceAndPath("minecraft", path);
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
        // No game language file is loaded, so the English name is built from the id: "diamond_sword" -> "Diamond Sword".
        this.name = Arrays.stream(path.split("_"))
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" "));
    }

    public int getMaxStackSize() {
        return this.maxStackSize;
    }

    public int getMaxDamage() {
        return this.maxDamage;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.id.toString();
    }
}
