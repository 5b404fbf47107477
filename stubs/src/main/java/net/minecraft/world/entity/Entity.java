// Stand-in for Minecraft's net.minecraft.world.entity.Entity: a position and eye height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public class Entity {
    public double x;
    public double y;
    public double z;
    public float eyeHeight = 1.62F;

    /** getEyePosition */
    public Vec3 m_20299_(float partialTick) {
        return new Vec3(this.x, this.y + this.eyeHeight, this.z);
    }
}
