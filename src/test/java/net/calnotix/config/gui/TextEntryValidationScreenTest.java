/*
 * Opens TextEntryValidationScreen in a Minecraft client and types 200 'x' characters into the
 * focused edit box. It then checks that the box's text stops growing at 128 characters. It also
 * checks that a rendered frame draws that same text 40 pixels below the box's top.
 */
package net.calnotix.config.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import org.junit.jupiter.api.Test;

class TextEntryValidationScreenTest {
    @Test
    void focusedBoxTakesAtMost128CharactersAndPreviewMirrorsIt() {
        Minecraft minecraft = new Minecraft();
        TextEntryValidationScreen screen = new TextEntryValidationScreen(null);
        minecraft.setScreen(screen);
        EditBox box = (EditBox) screen.getFocused();
        assertTrue(box.isFocused());
        assertEquals("calnotix validation", box.m_94155_());

        for (int i = 0; i < 200; i++) {
            screen.charTyped('x', 0);
        }
        // The starting text "calnotix validation" is 19 characters long, so only 109 of the 200
        // typed characters fit and the other 91 are dropped.
        String expected = "calnotix validation" + "x".repeat(128 - "calnotix validation".length());
        assertEquals(expected, box.m_94155_());
        GuiGraphics frame = minecraft.renderFrame(0, 0);
        assertTrue(frame.texts.stream().anyMatch(t -> t.text().equals(expected) && t.y() == box.getY() + 40));
    }
}
