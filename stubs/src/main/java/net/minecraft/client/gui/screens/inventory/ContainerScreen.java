// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.ContainerScreen: the chest
// screen, as tall as the menu's rows.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;

public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
    private static final ResourceLocation CONTAINER_BACKGROUND = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/container/generic_54.png");
    private final int containerRows;

    public ContainerScreen(ChestMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.containerRows = menu.getRowCount();
        this.f_97727_ = 114 + this.containerRows * 18;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        m_280072_(guiGraphics, mouseX, mouseY);
    }

    /** The chest rows, then the player's inventory part of the texture below them. */
    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int chestHeight = this.containerRows * 18 + 17;
        guiGraphics.m_280163_(CONTAINER_BACKGROUND, this.f_97735_, this.f_97736_, 0.0F, 0.0F, this.f_97726_, chestHeight, 256, 256);
        guiGraphics.m_280163_(CONTAINER_BACKGROUND, this.f_97735_, this.f_97736_ + chestHeight, 0.0F, 126.0F, this.f_97726_, 96, 256, 256);
    }
}
