/*
 * Builds a centred 256 by 166 panel holding a world name box and three buttons. One button opens
 * the vanilla create world screen, one opens ExampleContainerScreen over a new ExampleMenu, and
 * Done returns to the parent screen. Both child screens get this screen as their parent, so
 * closing them comes back here. m_7856_ and m_88315_ each recompute the panel origin with the same
 * formula from f_96543_ and f_96544_. If the two formulas drift apart, the widgets stop lining up
 * with the drawn texture.
 */
package net.calnotix.client.gui;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.calnotix.inventory.ExampleMenu;

/**
 * A vanilla-style example screen for CalnoTix built from normal Minecraft screen widgets.
 */
public final class ExampleScreen extends Screen {
	private static final ResourceLocation BACKGROUND_TEXTURE = ResourceLocation.fromNamespaceAndPath("calnotix", "textures/gui/example_screen.png");
	private static final int IMAGE_WIDTH = 256;
	private static final int IMAGE_HEIGHT = 166;

	@Nullable
	private final Screen parent;

	private EditBox worldNameBox;
	private Button openWorldCreationButton;
	private Button openContainerButton;
	private Button doneButton;

	public ExampleScreen(@Nullable Screen parent) {
		super(Component.m_237113_("CalnoTix Example Screen"));
		this.parent = parent;
	}

	@Override
	protected void m_7856_() {
		// Integer division truncates: with f_96543_ 427 and f_96544_ 240, left is (427 - 256) / 2
		// = 85 and top is (240 - 166) / 2 = 37.
		int left = (this.f_96543_ - IMAGE_WIDTH) / 2;
		int top = (this.f_96544_ - IMAGE_HEIGHT) / 2;

		// Spans left + 20 to left + 236, leaving a 20 px margin on both sides of the 256-wide
		// panel.
		this.worldNameBox = this.m_142416_(new EditBox(this.f_96547_, left + 20, top + 40, 216, 20, Component.m_237113_("World Name")));
		this.worldNameBox.m_94199_(32);
		this.worldNameBox.m_94144_("Vulkan Example World");

		this.openWorldCreationButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Open Create World"), button -> this.openVanillaCreateWorld())
				.m_252987_(left + 20, top + 120, 110, 20)
				.m_253136_());

		// Starts at left + 136, 6 px after the first button's right edge at left + 130, and ends
		// at left + 236 in line with the text box.
		this.openContainerButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Open Container"), button -> this.openContainerDemo())
				.m_252987_(left + 136, top + 120, 100, 20)
				.m_253136_());

		// Right edge at left + 236 like the row above; its bottom, top + 146 + 20, meets the
		// panel's 166 px bottom.
		this.doneButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Done"), button -> this.m_7379_())
				.m_252987_(left + 166, top + 146, 70, 20)
				.m_253136_());
	}

	@Override
	public void m_86600_() {
		// Relies on worldNameBox having been assigned by m_7856_ before this runs.
		this.worldNameBox.m_94120_();
	}

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		this.m_280273_(guiGraphics);

		int left = (this.f_96543_ - IMAGE_WIDTH) / 2;
		int top = (this.f_96544_ - IMAGE_HEIGHT) / 2;

		guiGraphics.m_280163_(BACKGROUND_TEXTURE, left, top, 0.0F, 0.0F, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
		guiGraphics.m_280614_(this.f_96547_, this.f_96539_, left + 20, top + 16, 0x404040, false);
		guiGraphics.m_280614_(this.f_96547_, Component.m_237113_("World name"), left + 20, top + 28, 0x404040, false);

		// Runs after the texture and labels are drawn, so the widgets it draws appear over them.
		super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

		// The else-if shows at most one tooltip per frame, at the mouse position.
		if (this.openWorldCreationButton.m_198029_()) {
			guiGraphics.m_280557_(this.f_96547_, Component.m_237113_("Opens the normal vanilla Create World screen"), mouseX, mouseY);
		} else if (this.openContainerButton.m_198029_()) {
			guiGraphics.m_280557_(this.f_96547_, Component.m_237113_("Opens a registered AbstractContainerScreen demo"), mouseX, mouseY);
		}
	}

	private void openVanillaCreateWorld() {
		Minecraft minecraft = this.f_96541_;
		if (minecraft != null) {
			CreateWorldScreen.m_232896_(minecraft, this);
		}
	}

	private void openContainerDemo() {
		Minecraft minecraft = this.f_96541_;
		// Both the client and f_91074_ must be present; otherwise the click does nothing. The menu
		// uses id 0, and the m_150109_() result feeds both the menu and the screen.
		if (minecraft != null && minecraft.f_91074_ != null) {
			minecraft.m_91152_(new ExampleContainerScreen(
					new ExampleMenu(0, minecraft.f_91074_.m_150109_()),
					minecraft.f_91074_.m_150109_(),
					Component.m_237113_("CalnoTix Example Container"),
					this
			));
		}
	}

	@Override
	public void m_7379_() {
		// Same hand-back as in ExampleContainerScreen: skipped while f_96541_ is null, and parent
		// may be null.
		if (this.f_96541_ != null) {
			this.f_96541_.m_91152_(this.parent);
		}
	}

	@Override
	public void m_7861_() {
		this.m_7522_(null);
	}
}
