/*
 * Drives ExampleScreen through the client, clicking widgets by their message and checking which
 * screen is open and what a rendered frame recorded. The first test runs with no level: the name
 * box takes typing, Open Container keeps the screen, Create World opens and Cancel comes back, and
 * Done returns to the earlier screen. The second adds a level and player, checks the container
 * screen's panel and single item, the way back out, and that MenuScreens opens the same screen for
 * the registered menu type.
 */
package net.calnotix.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.calnotix.registry.CalnoTixMenus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.StandInLoader;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ExampleScreenTest {
    @BeforeAll
    static void loadMods() throws Exception {
        // EXAMPLE_MENU comes from the loader's registry events; another test may have loaded already.
        if (ModList.get().getModContainerById("calnotix").isEmpty()) {
            StandInLoader.load();
            StandInLoader.start();
        }
    }

    private static AbstractWidget click(Screen screen, String message) {
        // Picks the first child whose text matches exactly; orElseThrow fails the test when none
        // does, and every child checked before the match must be an AbstractWidget for the cast.
        AbstractWidget widget = screen.children().stream().map(AbstractWidget.class::cast)
                .filter(w -> w.getMessage().getString().equals(message)).findFirst().orElseThrow();
        // Presses the left button one pixel inside the widget's top-right corner.
        screen.mouseClicked(widget.getX() + widget.getWidth() - 1, widget.getY() + 1, 0);
        return widget;
    }

    @Test
    void outsideWorldBoxAndCreateWorldWorkAndContainerDoesNothing() {
        Minecraft minecraft = new Minecraft();
        // Saved before setScreen so Done can be shown to return to it.
        Screen title = minecraft.screen;
        ExampleScreen screen = new ExampleScreen(title);
        minecraft.setScreen(screen);
        GuiGraphics frame = minecraft.renderFrame(0, 0);
        assertFalse(frame.blits.getFirst().missing());

        click(screen, "World Name");
        screen.charTyped('2', 0);
        // The typed character reaches the name box clicked just before and appears at the end of
        // the drawn name.
        assertTrue(minecraft.renderFrame(0, 0).texts.stream().anyMatch(t -> t.text().equals("Vulkan Example World2")));

        click(screen, "Open Container");
        assertSame(screen, minecraft.screen);

        click(screen, "Open Create World");
        assertInstanceOf(CreateWorldScreen.class, minecraft.screen);
        click(minecraft.screen, "Cancel");
        assertSame(screen, minecraft.screen);

        click(screen, "Done");
        assertSame(title, minecraft.screen);
    }

    @Test
    void inWorldOpenContainerShowsRegisteredMenuOverPlayerInventory() {
        Minecraft minecraft = new Minecraft();
        LocalPlayer player = new LocalPlayer();
        player.m_150109_().m_6836_(9, new ItemStack(Items.f_42415_, 5));
        minecraft.setLevel(new ClientLevel(), player);
        ExampleScreen screen = new ExampleScreen(null);
        minecraft.setScreen(screen);

        click(screen, "Open Container");
        assertInstanceOf(ExampleContainerScreen.class, minecraft.screen);
        GuiGraphics frame = minecraft.renderFrame(0, 0);
        assertFalse(frame.blits.getFirst().missing());
        assertEquals(1, frame.items.size());
        // The stack put at index 9 sits in ExampleMenu's first main-row slot, at 8 + 0 * 18 and 51
        // + 0 * 18 from the corner of the first blit.
        assertEquals(new GuiGraphics.Item("Diamond", 5, frame.blits.getFirst().x() + 8, frame.blits.getFirst().y() + 51), frame.items.getFirst());

        click(minecraft.screen, "Close");
        assertSame(screen, minecraft.screen);
        click(screen, "Done");
        // The screen was built with a null parent, so Done leaves no screen open.
        assertNull(minecraft.screen);

        // The type registered through the mod bus opens this mod's container screen.
        assertTrue(MenuScreens.create(CalnoTixMenus.EXAMPLE_MENU.get(), minecraft, 1, Component.literal("Menu")));
        assertInstanceOf(ExampleContainerScreen.class, minecraft.screen);
    }
}
