// Stand-in for Minecraft's net.minecraft.world.level.BlockAndTintGetter.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Minecraft's interface also extends BlockGetter and exposes the light engine.
 */
public interface BlockAndTintGetter {
    /** getShade */
    float m_7717_(Direction face, boolean shade);

    /** getBlockTint */
    int m_6171_(BlockPos pos, ColorResolver colorResolver);

    /** getBlockState */
    BlockState m_8055_(BlockPos pos);
}
