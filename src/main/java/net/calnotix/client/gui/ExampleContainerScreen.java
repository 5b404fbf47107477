/*
 * Shows an ExampleMenu as a container screen with a 176 by 133 texture panel, two grey labels and
 * a Close button. The Close button calls m_7379_, which hands the client back to the optional
 * parent screen; that parent is null when the three-argument constructor is used. m_88315_ calls
 * m_280273_, then the superclass draw, then m_280072_, so their output is layered in that order.
 */
package net.calnotix.client.gui;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.calnotix.inventory.ExampleMenu;

public final class ExampleContainerScreen extends AbstractContainerScreen<ExampleMenu> {
	private static final ResourceLocation BACKGROUND_TEXTURE = ResourceLocation.fromNamespaceAndPath("calnotix", "textures/gui/example_container.png");

	@Nullable
	private final Screen parent;

	public ExampleContainerScreen(ExampleMenu menu, Inventory playerInventory, Component title) {
		this(menu, playerInventory, title, null);
	}

	public ExampleContainerScreen(ExampleMenu menu, Inventory playerInventory, Component title, @Nullable Screen parent) {
		super(menu, playerInventory, title);
		this.parent = parent;
		this.f_97726_ = 176;
		this.f_97727_ = 133;
		// Derived from the height just assigned, so it is 133 - 94 = 39; m_280003_ draws the
		// second label at this y.
		this.f_97731_ = this.f_97727_ - 94;
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		// x is f_97735_ + 176 - 58 = f_97735_ + 118, so the 50-wide button ends 8 px short of the
		// right edge of the texture drawn in m_7286_, and sits 5 px below its top.
		this.m_142416_(Button.m_253074_(Component.m_237113_("Close"), button -> this.m_7379_())
				.m_252987_(this.f_97735_ + this.f_97726_ - 58, this.f_97736_ + 5, 50, 16)
				.m_253136_());
	}

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		this.m_280273_(guiGraphics);
		super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
		this.m_280072_(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
		// Region size and texture size are both 176 by 133 from UV 0,0, so the whole texture is
		// drawn unscaled.
		guiGraphics.m_280163_(BACKGROUND_TEXTURE, this.f_97735_, this.f_97736_, 0.0F, 0.0F, this.f_97726_, this.f_97727_, this.f_97726_, this.f_97727_);
	}

	@Override
	protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
		guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
	}

	@Override
	public void m_7379_() {
		// Does nothing while f_96541_ is null; otherwise parent is passed on even when it is null.
		if (this.f_96541_ != null) {
			this.f_96541_.m_91152_(this.parent);
		}
	}

	@Override
	public void m_7861_() {
		super.m_7861_();
		this.m_7522_(null);
	}
}
