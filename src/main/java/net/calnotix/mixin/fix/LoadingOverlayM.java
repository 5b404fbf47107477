/*
 * Replaces the loading overlay's per-frame render with a flat dark background, a caption and a
 * smoothed progress bar. Once the reload reports done, it hands the outcome to the stored
 * consumer, chooses the screen to show from whether a world is loading, and clears the overlay.
 */
package net.calnotix.mixin.fix;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.ReloadInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(LoadingOverlay.class)
public abstract class LoadingOverlayM
{

@Shadow private Minecraft f_96163_;
@Shadow private ReloadInstance f_96164_;
@Shadow private Consumer<Optional<Throwable>> f_96165_;
@Shadow private boolean f_96166_;
@Shadow private float f_96167_;
@Shadow private long f_96168_;
@Shadow private long f_96169_;

@Overwrite
public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    // Exponential smoothing: each frame moves 5% of the way toward the reload's reported progress,
    // so 0.5 shown and 1.0 reported gives 0.525.
    f_96167_ = f_96167_ * 0.95F + f_96164_.m_7750_() * 0.050000012F;

    int screenWidth = guiGraphics.m_280182_();
    int screenHeight = guiGraphics.m_280206_();
    // Leaves at least 40 pixels of margin on each side, up to 240 wide; a 200-wide screen gives a
    // 120-wide bar.
    int barWidth = Math.min(240, screenWidth - 80);
    int barHeight = 8;
    int barX = (screenWidth - barWidth) / 2;
    int barY = screenHeight / 2 + 24;
    // Clamped so that rounding or out-of-range progress never draws past either end of the bar.
    int progressPixels = Math.max(0, Math.min(barWidth, Math.round(f_96167_ * barWidth)));

    guiGraphics.m_280509_(0, 0, screenWidth, screenHeight, 0xFF101010);
    guiGraphics.m_280653_(f_96163_.f_91062_, Component.m_237113_("Loading resources..."), screenWidth / 2, screenHeight / 2 - 18, 0xFFFFFFFF);
    guiGraphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0xFF303030);
    guiGraphics.m_280509_(barX, barY, barX + progressPixels, barY + barHeight, 0xFFFFFFFF);

    if (!f_96164_.m_7746_()) return;

    // -1 marks that finishing has not run yet; the current time is stored first, so later frames
    // skip this block.
    if (f_96168_ == -1L) {
        f_96168_ = Util.m_137550_();

        try {
            f_96164_.m_7748_();
            f_96165_.accept(Optional.empty());
        } catch (Throwable throwable) {
            f_96165_.accept(Optional.of(throwable));
        }
    }

    // Keep the intro screen out only while the game is actually entering a world.
    Screen currentScreen = f_96163_.f_91080_;
    boolean worldLoading = f_96163_.f_91073_ != null
            || f_96163_.m_91092_() != null
            || f_96163_.m_91403_() != null;
    
    if (currentScreen instanceof TitleScreen && worldLoading) {
        f_96163_.m_91152_(null);
        currentScreen = null;
    }
    // Opens a title screen only when no screen is set and no world is loading, so a world join is
    // left alone.
    if (currentScreen == null && !worldLoading) {
        currentScreen = new TitleScreen();
        f_96163_.m_91152_(currentScreen);
    }

    f_96163_.m_91150_(null);

    // The kept or new screen gets the current GUI width and height.
    if (currentScreen != null) currentScreen.m_6575_(f_96163_, screenWidth, screenHeight);
}
}
