// Stand-in for Minecraft's net.minecraft.network.chat.Style: the formats applied to a text.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(EnumSet.noneOf(ChatFormatting.class));

    private final Set<ChatFormatting> formats;

    private Style(Set<ChatFormatting> formats) {
        this.formats = formats;
    }

    public Style applyFormat(ChatFormatting format) {
        EnumSet<ChatFormatting> formats = EnumSet.of(format);
        formats.addAll(this.formats);
        return new Style(formats);
    }
}
