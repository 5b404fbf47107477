// Stand-in for Minecraft's net.minecraft.nbt.StringTag.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String toString() {
        // Nothing inside the value is escaped, unlike Minecraft.
        return '"' + this.value + '"';
    }
}
