/*
 * Checks SettingsScreen drafts against the config file. Edits stay drafts until Apply writes them.
 * Apply keeps performancePreset for scale and upload changes but resets it to 0 after an Indirect
 * Draw switch. Undo restores the labels and disables Apply, and Done returns to the parent without
 * saving. open saves preset 2 first, so a reset to 0 shows up both in the file and in CONFIG.
 */
package net.calnotix.config.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.calnotix.Initializer;
import net.calnotix.config.Config;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsScreenTest {
    @TempDir
    Path dir;
    private Path file;
    private Minecraft minecraft;
    private Screen parent;
    private SettingsScreen screen;

    @BeforeEach
    void open() {
        this.file = this.dir.resolve("calnotix.json");
        Initializer.CONFIG = Config.load(this.file);
        Initializer.CONFIG.performancePreset = 2;
        Initializer.CONFIG.save();
        this.minecraft = new Minecraft();
        this.parent = this.minecraft.screen;
        this.screen = new SettingsScreen(this.parent);
        this.minecraft.setScreen(this.screen);
    }

    private static AbstractWidget find(GuiEventListener root, String prefix) {
        for (GuiEventListener child : ((ContainerEventHandler) root).children()) {
            // Returns the first widget in depth-first order whose label starts with the prefix, or
            // null if none does.
            if (child instanceof AbstractWidget widget && widget.getMessage().getString().startsWith(prefix)) {
                return widget;
            }
            if (child instanceof ContainerEventHandler) {
                AbstractWidget found = find(child, prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the widget showing the text dx from its left edge, or -dx from its right (a slider's value). */
    private String click(String prefix, int dx) {
        AbstractWidget widget = find(this.screen, prefix);
        // Negative dx counts from the right edge. On sliders, 4 pixels from the left gives Render
        // Scale 50%, and 4 from the right gives Chunk Uploads per Frame 16.
        int x = widget.getX() + (dx < 0 ? widget.getWidth() + dx : dx);
        this.screen.mouseClicked(x, widget.getY() + 1, 0);
        this.screen.mouseReleased(x, widget.getY() + 1, 0);
        this.minecraft.tick();
        // The widget is looked up again after the tick, so the label comes from the screen as it
        // is after the click.
        return find(this.screen, prefix).getMessage().getString();
    }

    @Test
    void applyWritesDraftsAndResetsPresetOnlyForLayerSwitches() {
        assertEquals("Render Scale: 50%", click("Render Scale", 4));
        assertEquals("Chunk Uploads per Frame: 16", click("Chunk Uploads per Frame", -4));
        // Before Apply, the live config still has the old render scale.
        assertEquals(100, Initializer.CONFIG.renderScale);
        click("Apply", 2);
        Config saved = Config.load(this.file);
        assertEquals(50, saved.renderScale);
        assertEquals(16, saved.chunkUploadsPerFrame);
        // Changing render scale or chunk uploads keeps the saved preset at 2.
        assertEquals(2, saved.performancePreset);

        assertEquals("Indirect Draw: Off", click("Indirect Draw", 2));
        click("Apply", 2);
        saved = Config.load(this.file);
        assertFalse(saved.indirectDraw);
        // Switching Indirect Draw resets the preset to 0, both in the saved file and in the live
        // config.
        assertEquals(0, saved.performancePreset);
        assertEquals(0, Initializer.CONFIG.performancePreset);
    }

    @Test
    void undoDropsDraftsAndDoneClosesToParent() {
        click("Unique Opaque Layer", 2);
        click("Render Scale", 4);
        click("Undo", 2);
        assertEquals("Unique Opaque Layer: On", find(this.screen, "Unique Opaque Layer").getMessage().getString());
        assertEquals("Render Scale: 100%", find(this.screen, "Render Scale").getMessage().getString());
        // With every draft undone, Apply is inactive.
        assertFalse(find(this.screen, "Apply").active);
        click("Done", 2);
        assertSame(this.parent, this.minecraft.screen);
        // Done closed the screen without writing, so the file still holds preset 2.
        assertEquals(2, Config.load(this.file).performancePreset);
    }
}
