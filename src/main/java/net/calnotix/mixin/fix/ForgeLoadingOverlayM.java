/*
 * Takes over the per-frame method of Forge's loading overlay. It hides the early display window
 * and fills the screen with a dark colour, a label and a progress bar taken from the reload's
 * value. Once the reload reports done, it runs the finishing step a single time and then settles
 * which screen to show. fadeOutStart equal to -1 marks finishing as not yet run, and the added
 * flag limits the window hide to the first frame.
 */
package net.calnotix.mixin.fix;

import java.lang.reflect.Field;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.ReloadInstance;
import net.minecraftforge.client.loading.ForgeLoadingOverlay;
import net.minecraftforge.fml.earlydisplay.DisplayWindow;
import net.minecraftforge.fml.loading.progress.ProgressMeter;
import net.calnotix.Initializer;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ForgeLoadingOverlay.class, remap = false)
public abstract class ForgeLoadingOverlayM {

    @Shadow(remap = false)
    @Final
    private Minecraft minecraft;

    @Shadow(remap = false)
    @Final
    private DisplayWindow displayWindow;

    @Shadow(remap = false)
    @Final
    private ReloadInstance reload;

    @Shadow(remap = false)
    @Final
    private Consumer<Optional<Throwable>> onFinish;

    @Shadow(remap = false)
    @Final
    private ProgressMeter progress;

    @Shadow(remap = false)
    private long fadeOutStart;

    private boolean calnotix$earlyDisplayHidden;

    @Inject(method = "m_88315_", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnotix$renderWithoutEarlyDisplayGl(
            GuiGraphics guiGraphics,
            int mouseX,
            int mouseY,
            float partialTick,
            CallbackInfo ci
    ) {
        // Cancelling at HEAD means the overlay's own body never runs, so this method must do all
        // of its per-frame work.
        ci.cancel();
        this.calnotix$hideEarlyDisplayWindow();

        float actualProgress = this.reload.m_7750_();
        // The value is scaled to a percent and clamped, so 0.375 becomes 37 and anything above 1
        // becomes 100.
        this.progress.setAbsolute(Math.max(0, Math.min(100, (int) (actualProgress * 100.0F))));

        int width = guiGraphics.m_280182_();
        int height = guiGraphics.m_280206_();
        // With a width of 320 the bar is min(240, 240) = 240 wide, starting at left 40; at a width
        // of 200 it is 120 wide, again at left 40.
        int barWidth = Math.min(240, width - 80);
        int barHeight = 8;
        int left = (width - barWidth) / 2;
        int top = height / 2 + 24;
        // The filled part is clamped to the bar, so 0.5 of a 240-wide bar gives 120.
        int progressWidth = Math.max(0, Math.min(barWidth, Math.round(actualProgress * barWidth)));

        guiGraphics.m_280509_(0, 0, width, height, 0xFF101010);
        guiGraphics.m_280653_(this.minecraft.f_91062_, Component.m_237113_("Loading resources..."), width / 2, height / 2 - 18, 0xFFFFFFFF);
        guiGraphics.m_280509_(left, top, left + barWidth, top + barHeight, 0xFF303030);
        guiGraphics.m_280509_(left, top, left + progressWidth, top + barHeight, 0xFFFFFFFF);

        // Until this check is true, each frame only redraws the bar.
        if (!this.reload.m_7746_()) {
            return;
        }

        // fadeOutStart is set before the try, so the block runs once even when finishing throws;
        // onFinish then gets the throwable instead of an empty Optional.
        if (this.fadeOutStart == -1L) {
            this.progress.complete();
            this.fadeOutStart = Util.m_137550_();
            try {
                this.reload.m_7748_();
                this.onFinish.accept(Optional.empty());
            } catch (Throwable throwable) {
                this.onFinish.accept(Optional.of(throwable));
            }
        }

        Screen screen = this.minecraft.f_91080_;
        boolean hasActiveWorldTransition = this.minecraft.f_91073_ != null
                || this.minecraft.m_91092_() != null
                || this.minecraft.m_91403_() != null;

        // A title screen is dropped while any of the three values above is set.
        if (screen instanceof TitleScreen && hasActiveWorldTransition) {
            this.minecraft.m_91152_(null);
            screen = null;
        }

        // With no screen and none of those values set, a new TitleScreen is created and shown.
        if (screen == null && !hasActiveWorldTransition) {
            screen = new TitleScreen();
            this.minecraft.m_91152_(screen);
        }

        this.minecraft.m_91150_(null);

        if (screen != null) {
            screen.m_6575_(this.minecraft, width, height);
        }
    }

    private void calnotix$hideEarlyDisplayWindow() {
        if (this.calnotix$earlyDisplayHidden) {
            return;
        }
        // The flag is set before the attempt, so a failure is logged once and not retried every
        // frame.
        this.calnotix$earlyDisplayHidden = true;

        try {
            // The private long field window of DisplayWindow is read by reflection, and a 0 value
            // is skipped.
            Field windowField = DisplayWindow.class.getDeclaredField("window");
            windowField.setAccessible(true);
            long window = windowField.getLong(this.displayWindow);
            if (window != 0L) {
                GLFW.glfwHideWindow(window);
            }
        } catch (ReflectiveOperationException | RuntimeException exception) {
            Initializer.LOGGER.warn("Unable to hide Forge early display window", exception);
        }
    }
}
