/*
 * Mutable holder for the block position of one rendered block entity.
 */
package net.calnotix.compat.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.BlockPos;

public class BlockEntityRenderState {
    public BlockPos blockPos = BlockPos.f_121853_;
}
