/*
 * Calls LevelRendererSkyM's two HEAD hooks in order by reflection, on a renderer set up with an
 * END-sky level. It checks that the hooks cancel their shared callback and leave
 * VRenderSystem.cull true.
 */
package net.calnotix.mixin.fix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import net.calnotix.vulkan.VRenderSystem;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;

class LevelRendererSkyMTest {
    /** A cancel at HEAD skips the RETURN hook, as Mixin applies them, so only the HEAD hooks run here. */
    @Test
    void foggyEndSkyCancelsWithCullingBackOn() throws ReflectiveOperationException {
        // The anonymous subclass makes m_234310_ return false for any camera.
        LevelRendererSkyM renderer = new LevelRendererSkyM() {
            @Override
            protected boolean m_234310_(Camera camera) {
                return false;
            }
        };
        // The private field f_109465_ is set by reflection to a level whose m_104583_ returns END
        // sky effects.
        var level = LevelRendererSkyM.class.getDeclaredField("f_109465_");
        level.setAccessible(true);
        level.set(renderer, new ClientLevel() {
            private final DimensionSpecialEffects end = new DimensionSpecialEffects(DimensionSpecialEffects.SkyType.END);

            @Override
            public DimensionSpecialEffects m_104583_() {
                return this.end;
            }
        });
        // The callback is created cancellable, so a hook is able to cancel it.
        CallbackInfo ci = new CallbackInfo("renderSky", true);
        for (String hook : new String[] {"calnotix$disableCullForSky", "calnotix$renderFallbackSky"}) {
            Method method = LevelRendererSkyM.class.getDeclaredMethod(hook, PoseStack.class, Matrix4f.class,
                    float.class, Camera.class, boolean.class, Runnable.class, CallbackInfo.class);
            method.setAccessible(true);
            // Both hooks receive the same callback, and the runnable passed to them does nothing.
            method.invoke(renderer, new PoseStack(), new Matrix4f(), 0.0F, new Camera(), true, (Runnable) () -> { }, ci);
        }
        // After both hooks run, the callback must be cancelled and VRenderSystem.cull must end up
        // true.
        assertTrue(ci.isCancelled());
        assertTrue(VRenderSystem.cull);
    }
}
