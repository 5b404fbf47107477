// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.CreateWorldScreen: shows
// the world-creation screen; Cancel (or Escape) returns to the screen it was opened from.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Shows only a title and a Cancel button, so it creates no world, unlike the game's screen with
 * its option tabs and create button.
 */
public class CreateWorldScreen extends Screen {
    private final Screen lastScreen;

    private CreateWorldScreen(Screen lastScreen) {
        super(Component.literal("Create New World"));
        this.lastScreen = lastScreen;
    }

    /** openFresh */
    public static void m_232896_(Minecraft minecraft, Screen lastScreen) {
        minecraft.setScreen(new CreateWorldScreen(lastScreen));
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> onClose())
                .bounds(this.width / 2 - 75, this.height - 28, 150, 20).build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics);
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 20, 0xFFFFFF);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.lastScreen);
    }
}
