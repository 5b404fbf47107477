// Stand-in for Minecraft's net.minecraft.world.level.block.LeavesBlock: leaves with DISTANCE (1..7, default 7) and PERSISTENT.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class LeavesBlock extends Block {
    public static final Property<Integer> DISTANCE = Property.integer("distance", 1, 7);
    /**
     * Minecraft's leaves also have a WATERLOGGED property, missing here.
     */
    public static final Property<Boolean> PERSISTENT = Property.bool("persistent");

    public LeavesBlock() {
        super(DISTANCE, PERSISTENT);
        this.registerDefaultState(this.defaultBlockState().setValue(DISTANCE, 7));
    }
}
