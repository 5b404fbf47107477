/*
 * Wraps the UI3DPlayer's drawPlayer so its player preview renders under this renderer's GUI entity
 * state. The HEAD hook snapshots render state, enters HUD entity preview mode, clips drawing to
 * the component's bounds and turns entity shadows off. The RETURN hook undoes each of these in
 * turn. Saved values pass between the two hooks through thread locals, which are removed as they
 * are read.
 */
package net.calnotix.mixin.compatibility.essential;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.calnotix.compat.render.GuiEntityRenderState;
import net.calnotix.compat.render.RenderStateSnapshot;
import net.calnotix.mixin.render.entity.EntityRenderDispatcherAccessor;
import net.calnotix.vulkan.Renderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "gg.essential.gui.common.UI3DPlayer", remap = false)
public class EssentialUI3DPlayerMixin {
    /**
     * Each thread local is set at HEAD and read then removed at RETURN, so a null read means HEAD
     * did not store a value for this thread.
     */
    @Unique private static final ThreadLocal<RenderStateSnapshot> calnoTix$essentialPlayerStateSnapshot =
            new ThreadLocal<>();
    @Unique private static final ThreadLocal<Boolean> calnoTix$essentialPlayerShadowState = new ThreadLocal<>();
    @Unique private static final ThreadLocal<ScissorState> calnoTix$essentialPlayerScissorState = new ThreadLocal<>();

    /**
     * require = 0 lets the mixin apply without error when drawPlayer is absent.
     */
    @Inject(method = "drawPlayer()V", at = @At("HEAD"), require = 0)
    private void calnoTix$beginEssentialPlayerPreview(CallbackInfo ci) {
        calnoTix$essentialPlayerStateSnapshot.set(new RenderStateSnapshot());
        GuiEntityRenderState.beginHudEntityPreview();
        GuiEntityRenderState.prepare();
        calnoTix$beginComponentScissor();

        EntityRenderDispatcher entityRenderDispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        boolean shouldRenderShadow =
                ((EntityRenderDispatcherAccessor) entityRenderDispatcher).calnoTix$shouldRenderShadow();
        calnoTix$essentialPlayerShadowState.set(shouldRenderShadow);
        // The prior shadow flag is saved first so RETURN can put it back.
        entityRenderDispatcher.setRenderShadow(false);
    }

    @Inject(method = "drawPlayer()V", at = @At("RETURN"), require = 0)
    private void calnoTix$endEssentialPlayerPreview(CallbackInfo ci) {
        // Restores in reverse of setup: shadow flag, then scissor, then the full render state
        // snapshot last.
        GuiEntityRenderState.endHudEntityPreview();

        Boolean shouldRenderShadow = calnoTix$essentialPlayerShadowState.get();
        calnoTix$essentialPlayerShadowState.remove();
        if (shouldRenderShadow != null) {
            Minecraft.getInstance().getEntityRenderDispatcher().setRenderShadow(shouldRenderShadow);
        }

        calnoTix$restoreComponentScissor();

        RenderStateSnapshot snapshot = calnoTix$essentialPlayerStateSnapshot.get();
        calnoTix$essentialPlayerStateSnapshot.remove();
        if (snapshot != null) {
            snapshot.restore();
        }
    }

    @Unique
    private void calnoTix$beginComponentScissor() {
        calnoTix$essentialPlayerScissorState.set(new ScissorState(
                Renderer.isScissorEnabled(),
                Renderer.getScissorBox(0),
                Renderer.getScissorBox(1),
                Renderer.getScissorBox(2),
                Renderer.getScissorBox(3)));

        Window window = Minecraft.getInstance().getWindow();
        double scale = window.getGuiScale();
        float left = calnoTix$componentFloat("getLeft");
        float top = calnoTix$componentFloat("getTop");
        float widthGui = calnoTix$componentFloat("getWidth");
        float heightGui = calnoTix$componentFloat("getHeight");

        // Scissor origin is bottom-left in framebuffer pixels, GUI bounds are top-left in GUI units
        int x = (int) Math.floor(left * scale);
        // With scale 2, top 20, height 50 and a 1080-pixel window, y = 1080 - 70 * 2 = 940.
        // Likewise left 10 gives x = 20 and width 30 gives 60.
        int y = (int) Math.floor(window.getHeight() - (top + heightGui) * scale);
        int width = (int) Math.ceil(widthGui * scale);
        int height = (int) Math.ceil(heightGui * scale);
        // Math.max keeps negative sizes out of the box; if every bound read as 0, the box is
        // empty.
        RenderSystem.enableScissor(x, y, Math.max(0, width), Math.max(0, height));
    }

    @Unique
    private float calnoTix$componentFloat(String methodName) {
        try {
            Method method = this.getClass().getMethod(methodName);
            Object value = method.invoke(this);
            return value instanceof Number number ? number.floatValue() : 0.0F;
        } catch (ReflectiveOperationException ignored) {
            return 0.0F;
        }
    }

    @Unique
    private static void calnoTix$restoreComponentScissor() {
        ScissorState scissorState = calnoTix$essentialPlayerScissorState.get();
        calnoTix$essentialPlayerScissorState.remove();
        if (scissorState == null) {
            return;
        }

        if (scissorState.enabled()) {
            RenderSystem.enableScissor(scissorState.x(), scissorState.y(), scissorState.width(), scissorState.height());
        } else {
            Renderer.setScissorEnabled(false);
        }
    }

    /**
     * Box fields follow the order Renderer.getScissorBox indices 0 to 3 were read in.
     */
    @Unique
    private record ScissorState(boolean enabled, int x, int y, int width, int height) {
    }
}
