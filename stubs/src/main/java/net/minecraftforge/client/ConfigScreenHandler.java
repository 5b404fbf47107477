// Stand-in for Forge's net.minecraftforge.client.ConfigScreenHandler: the config-screen extension
// point a mod registers and the mod list's Config button looks up.
package net.minecraftforge.client;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModList;

public final class ConfigScreenHandler {
    private ConfigScreenHandler() {
    }

    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {
    }

    /** The config screen factory the mod registered, if the mod is loaded and has one. */
    public static Optional<BiFunction<Minecraft, Screen, Screen>> getScreenFactoryFor(String modId) {
        return ModList.get().getModContainerById(modId)
                .flatMap(container -> container.getCustomExtension(ConfigScreenFactory.class))
                .map(ConfigScreenFactory::screenFunction);
    }
}
