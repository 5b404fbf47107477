/*
 * Calls LeafUpdateFilter.isInvisibleLeafPropertyChange on pairs of block states. Changes to
 * DISTANCE, PERSISTENT or both on the same LeavesBlock are expected to be invisible. No change at
 * all, a different leaves block, a non-leaves block or a change to any other property must count
 * as visible.
 */
package net.calnotix.render.culling;

import static net.calnotix.render.culling.LeafUpdateFilter.isInvisibleLeafPropertyChange;
import static net.minecraft.world.level.block.LeavesBlock.DISTANCE;
import static net.minecraft.world.level.block.LeavesBlock.PERSISTENT;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.properties.Property;
import org.junit.jupiter.api.Test;

class LeafUpdateFilterTest {
    private final LeavesBlock oak = new LeavesBlock();
    private final LeavesBlock birch = new LeavesBlock();

    @Test
    void distanceOrPersistentOnlyChangeIsInvisible() {
        var state = oak.defaultBlockState();
        assertTrue(isInvisibleLeafPropertyChange(state, state.setValue(DISTANCE, 3)));
        assertTrue(isInvisibleLeafPropertyChange(state, state.setValue(PERSISTENT, true)));
        assertTrue(isInvisibleLeafPropertyChange(state, state.setValue(DISTANCE, 1).setValue(PERSISTENT, true)));
    }

    @Test
    void anyOtherChangeOrAnotherBlockIsVisible() {
        var state = oak.defaultBlockState();
        // Identical states are no change at all, so the result must be false.
        assertFalse(isInvisibleLeafPropertyChange(state, state));
        // A birch state belongs to a different block, even though only DISTANCE differs from oak's
        // default.
        assertFalse(isInvisibleLeafPropertyChange(state, birch.defaultBlockState().setValue(DISTANCE, 3)));
        // A plain Block carrying DISTANCE is not leaves, so even a distance-only change counts as
        // visible.
        var stone = new Block(DISTANCE).defaultBlockState();
        assertFalse(isInvisibleLeafPropertyChange(stone, stone.setValue(DISTANCE, 3)));
        var waterlogged = Property.bool("waterlogged");
        // Adds a waterlogged property next to the two leaf properties; changing it together with
        // DISTANCE is visible, while DISTANCE alone on the same state stays invisible.
        var dry = oak.getState(Map.of(DISTANCE, 7, PERSISTENT, false, waterlogged, false));
        assertFalse(isInvisibleLeafPropertyChange(dry, dry.setValue(waterlogged, true).setValue(DISTANCE, 2)));
        assertTrue(isInvisibleLeafPropertyChange(dry, dry.setValue(DISTANCE, 2)));
    }
}
