// Stand-in for Minecraft's net.minecraft.world.level.block.Block: a block kind and its interned states.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new ConcurrentHashMap<>();
    private BlockState defaultState;

    /** Each property starts at its first allowed value. */
    public Block(Property<?>... properties) {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties) {
            values.put(property, property.getPossibleValues().get(0));
        }
        this.defaultState = this.getState(values);
    }

    /** The one state for these property values, made on first use. */
    public BlockState getState(Map<Property<?>, Comparable<?>> values) {
        return this.states.computeIfAbsent(Map.copyOf(values), key -> new BlockState(this, key));
    }

    public BlockState defaultBlockState() {
        return this.defaultState;
    }

    protected void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }
}
