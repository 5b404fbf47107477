// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: named tags in insertion order.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    /**
     * Keys keep their insertion order here, whereas Minecraft's compound stores them in a hash
     * map.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag m_128365_(String key, Tag tag) {
        return this.tags.put(key, tag);
    }

    public void m_128359_(String key, String value) {
        this.tags.put(key, new StringTag(value));
    }

    public Tag get(String key) {
        return this.tags.get(key);
    }

    /** The string under key, or "" when absent or not a string. */
    public String getString(String key) {
        return this.tags.get(key) instanceof StringTag string ? string.value() : "";
    }

    /** The compound under key, added when absent. */
    public CompoundTag getOrCreateCompound(String key) {
        // Minecraft has no such method: its getCompound returns a fresh compound without storing
        // it.
        if (this.tags.get(key) instanceof CompoundTag existing) {
            return existing;
        }
        CompoundTag compound = new CompoundTag();
        this.tags.put(key, compound);
        return compound;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        this.tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag compound && this.tags.equals(compound.tags);
    }

    @Override
    public int hashCode() {
        return this.tags.hashCode();
    }

    @Override
    public String toString() {
        return this.tags.toString();
    }
}
