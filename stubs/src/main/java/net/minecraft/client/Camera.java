// Stand-in for Minecraft's net.minecraft.client.Camera: a position and the fluid around it.
package net.minecraft.client;

import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public class Camera {
    public Vec3 position = Vec3.f_82478_;
    public FogType fluid = FogType.NONE;

    /** getFluidInCamera */
    public FogType m_167685_() {
        return this.fluid;
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return this.position;
    }
}
