// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the client's world (the console's `world` makes one in the overworld).
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    private final DimensionSpecialEffects effects = new DimensionSpecialEffects(DimensionSpecialEffects.SkyType.NORMAL);
    private final ClientLevelData levelData = new ClientLevelData();
    /** Ticks since the world began; 0 is sunrise. */
    public long dayTime;

    public ClientLevel() {
        super(OVERWORLD);
    }

    /** effects */
    public DimensionSpecialEffects m_104583_() {
        return this.effects;
    }

    /** getLevelData */
    public ClientLevelData m_6106_() {
        return this.levelData;
    }

    /** getSkyColor: no biomes here, so a fixed clear-sky blue dimmed by the time of day. */
    public Vec3 m_171660_(Vec3 position, float partialTick) {
        float daylight = Math.max(0.0F, Math.min(1.0F, (float) Math.cos(this.m_46490_(partialTick)) * 2.0F + 0.5F));
        return new Vec3(0.47 * daylight, 0.65 * daylight, 1.0 * daylight);
    }

    /** getRainLevel: it never rains here. */
    public float m_46722_(float partialTick) {
        return 0.0F;
    }

    /** getTimeOfDay: the sun's progress through the day, 0..1. */
    public float m_46942_(float partialTick) {
        double day = this.dayTime / 24000.0 - 0.25;
        day -= Math.floor(day);
        double eased = 0.5 - Math.cos(day * Math.PI) / 2.0;
        return (float) (day * 2.0 + eased) / 3.0F;
    }

    /** getSunAngle */
    public float m_46490_(float partialTick) {
        return this.m_46942_(partialTick) * (float) (Math.PI * 2);
    }

    /** getMoonPhase */
    public int m_46941_() {
        return (int) (this.dayTime / 24000L % 8L + 8L) % 8;
    }

    /** getStarBrightness */
    public float m_104811_(float partialTick) {
        float brightness = 1.0F - ((float) Math.cos(this.m_46490_(partialTick)) * 2.0F + 0.25F);
        brightness = Math.max(0.0F, Math.min(1.0F, brightness));
        return brightness * brightness * 0.5F;
    }

    public static class ClientLevelData {
        /** getHorizonHeight: sea level. */
        public double m_171687_(LevelHeightAccessor level) {
            return 63.0;
        }
    }
}
