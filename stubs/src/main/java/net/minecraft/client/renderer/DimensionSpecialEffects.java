// Stand-in for Minecraft's net.minecraft.client.renderer.DimensionSpecialEffects (with Forge's renderSky hook).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

public class DimensionSpecialEffects {
    private final SkyType skyType;

    public DimensionSpecialEffects(SkyType skyType) {
        this.skyType = skyType;
    }

    /** skyType */
    public SkyType m_108883_() {
        return this.skyType;
    }

    /** Forge: true when the dimension drew its own sky; none does here. */
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, Camera camera, Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        return false;
    }

    /** getSunriseColor: no glow in the stand-in. */
    public float[] m_7518_(float timeOfDay, float partialTick) {
        return null;
    }

    public enum SkyType {
        NORMAL,
        END
    }
}
