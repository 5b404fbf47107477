// Stand-in for Minecraft's net.minecraft.nbt.ListTag: an ordered list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        this.forEach(tag -> copy.add(tag.copy()));
        return copy;
    }
}
