// Stand-in for Minecraft's block-state properties (IntegerProperty, BooleanProperty): a name and its allowed values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.stream.IntStream;

public final class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    private Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public static Property<Integer> integer(String name, int min, int max) {
        // Unchecked here; Minecraft's IntegerProperty rejects a negative min or a max not above
        // min.
        return new Property<>(name, IntStream.rangeClosed(min, max).boxed().toList());
    }

    public static Property<Boolean> bool(String name) {
        return new Property<>(name, List.of(false, true));
    }

    public List<T> getPossibleValues() {
        return this.values;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
