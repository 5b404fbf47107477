// Stand-in for Minecraft's net.minecraft.world.level.EmptyBlockGetter: air everywhere, no height.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public enum EmptyBlockGetter {
    INSTANCE;

    /**
     * A fresh Block's state, not Minecraft's shared air state, so it equals no other state.
     */
    private static final BlockState AIR = new Block().defaultBlockState();

    public BlockEntity m_7702_(BlockPos pos) {
        return null;
    }

    public BlockState m_8055_(BlockPos pos) {
        return AIR;
    }

    public FluidState m_6425_(BlockPos pos) {
        return FluidState.EMPTY;
    }

    public int m_141928_() {
        return 0;
    }

    public int m_141937_() {
        return 0;
    }
}
