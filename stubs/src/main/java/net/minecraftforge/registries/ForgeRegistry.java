// Stand-in for Forge's registry (IForgeRegistry/ForgeRegistry): entries by "namespace:path" name,
// filled when the registry's RegisterEvent fires.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ForgeRegistry<V> {
    private final String name;
    private final Map<String, V> entries = new LinkedHashMap<>();

    ForgeRegistry(String name) {
        this.name = name;
    }

    void register(String id, V value) {
        if (this.entries.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate " + this.name + " entry: " + id);
        }
    }
}
