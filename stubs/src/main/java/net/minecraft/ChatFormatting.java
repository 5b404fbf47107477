// Stand-in for Minecraft's net.minecraft.ChatFormatting: the text formats the project applies.
package net.minecraft;

public enum ChatFormatting {
    BOLD
}
