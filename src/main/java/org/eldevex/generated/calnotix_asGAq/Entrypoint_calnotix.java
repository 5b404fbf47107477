/*
 * Sets up the calnotix mod when Forge constructs it: runs the client initializer, registers menus,
 * binds the example menu to its screen, supplies a settings screen, and feeds tick and frame
 * events to the benchmark controller.
 */
package org.eldevex.generated.calnotix_asGAq;

import net.calnotix.Initializer;
import net.calnotix.client.gui.ExampleContainerScreen;
import net.calnotix.config.gui.SettingsScreen;
import net.calnotix.diagnostics.benchmark.MinecraftBenchmarkController;
import net.calnotix.registry.CalnoTixMenus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.bus.api.IEventBus;

/**
 * Forge loads and instantiates this class; the id must match the mods.toml modId.
 */
@Mod(value = "calnotix")
public class Entrypoint_calnotix {

    public Entrypoint_calnotix() {
        Initializer.onInitializeClient();

        // Registries and setup events go on this mod-specific bus, while tick events go on the
        // global MinecraftForge.EVENT_BUS below.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        CalnoTixMenus.REGISTRY.register(modBus);
        // enqueueWork defers screen binding to the main thread after parallel setup, when
        // EXAMPLE_MENU.get() can resolve.
        modBus.addListener(FMLClientSetupEvent.class, event -> event.enqueueWork(
                () -> MenuScreens.register(CalnoTixMenus.EXAMPLE_MENU.get(), ExampleContainerScreen::new)));
        // The Minecraft argument is unused; only the parent screen reaches SettingsScreen.
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new SettingsScreen(parent)));

        // Client tick END drives the benchmark; frame START/END time each rendered frame.
        MinecraftForge.EVENT_BUS.addListener(TickEvent.ClientTickEvent.class, event -> {
            if (event.phase == TickEvent.Phase.END) {
                MinecraftBenchmarkController.onClientTick(Minecraft.getInstance());
            }
        });
        MinecraftForge.EVENT_BUS.addListener(TickEvent.RenderTickEvent.class, event -> {
            if (event.phase == TickEvent.Phase.START) {
                MinecraftBenchmarkController.onFrameStart();
            } else {
                MinecraftBenchmarkController.onFrameEnd(Minecraft.getInstance());
            }
        });
    }
}
