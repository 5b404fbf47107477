// Stand-in for Minecraft's net.minecraft.world.level.LevelHeightAccessor.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    /** getHeight */
    int m_141928_();

    /** getMinBuildHeight */
    int m_141937_();
}
