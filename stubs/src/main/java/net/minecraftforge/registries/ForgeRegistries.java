// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries: the registries the mod
// fills; StandInLoader.start() posts a RegisterEvent for each of ALL.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.world.inventory.MenuType;

public final class ForgeRegistries {
    public static final ForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>("menu_type");
    public static final List<ForgeRegistry<?>> ALL = List.of(MENU_TYPES);

    private ForgeRegistries() {
    }
}
