/*
 * Reports whether an old and a new state of the same leaves block differ only in their DISTANCE
 * and PERSISTENT properties.
 */
package net.calnotix.render.culling;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class LeafUpdateFilter {
    private LeafUpdateFilter() {
    }

    public static boolean isInvisibleLeafPropertyChange(BlockState oldState, BlockState newState) {
        // Identical states, non-leaf blocks and a swap to another block all return false, so only
        // a real property change on one leaves block can qualify.
        if (oldState == newState || !(oldState.getBlock() instanceof LeavesBlock) || oldState.getBlock() != newState.getBlock()) {
            return false;
        }

        BlockState normalized = oldState;
        if (normalized.hasProperty(LeavesBlock.DISTANCE) && newState.hasProperty(LeavesBlock.DISTANCE)) {
            normalized = normalized.setValue(LeavesBlock.DISTANCE, newState.getValue(LeavesBlock.DISTANCE));
        }
        if (normalized.hasProperty(LeavesBlock.PERSISTENT) && newState.hasProperty(LeavesBlock.PERSISTENT)) {
            normalized = normalized.setValue(LeavesBlock.PERSISTENT, newState.getValue(LeavesBlock.PERSISTENT));
        }
        // Copying both properties from the new state onto the old one gives back the new state
        // exactly when nothing else differs; reference equality works because block states are
        // shared instances per value combination.
        return normalized == newState;
    }
}
