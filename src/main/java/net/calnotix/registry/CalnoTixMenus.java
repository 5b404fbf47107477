package net.calnotix.registry;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.calnotix.inventory.ExampleMenu;

/**
 * Deferred registry of menu types under the "calnotix" namespace; REGISTRY must be attached to
 * the mod event bus to take effect.
 */
public final class CalnoTixMenus {

    public static final DeferredRegister<MenuType<?>> REGISTRY =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "calnotix");

    /**
     * Registered lazily; the supplier runs only when the registry fires.
     */
    public static final RegistryObject<MenuType<ExampleMenu>> EXAMPLE_MENU =
            REGISTRY.register("example_menu", () -> IForgeMenuType.create(ExampleMenu::new));

    private CalnoTixMenus() {
    }
}
