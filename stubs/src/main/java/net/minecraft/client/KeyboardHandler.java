// Stand-in for Minecraft's net.minecraft.client.KeyboardHandler: the clipboard, held in a field.
package net.minecraft.client;

public class KeyboardHandler {
    private String clipboard = "";

    public String getClipboard() {
        return this.clipboard;
    }

    public void setClipboard(String text) {
        this.clipboard = text;
    }
}
