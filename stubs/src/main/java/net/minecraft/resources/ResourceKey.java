// Stand-in for Minecraft's net.minecraft.resources.ResourceKey: interned (registry, location) keys.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** The same registry and location always give the same instance. */
    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> create(ResourceLocation registry, ResourceLocation location) {
        // The registry here is a plain location, while Minecraft's create takes the registry's own
        // ResourceKey.
        return (ResourceKey<T>) VALUES.computeIfAbsent(registry + " / " + location, key -> new ResourceKey<>(registry, location));
    }

    public ResourceLocation location() {
        return this.location;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + this.registry + " / " + this.location + "]";
    }
}
