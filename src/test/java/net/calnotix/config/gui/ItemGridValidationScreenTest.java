/*
 * Renders ItemGridValidationScreen once and checks the recorded frame: ten items, the count and
 * "VM" texts, exactly one fill of a fixed colour, and the first tooltip. It then captures stderr
 * over twenty ticks and checks that the validation message is logged once, from tick 10 on.
 */
package net.calnotix.config.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.Test;

class ItemGridValidationScreenTest {
    @Test
    void drawsStacksDecorationsTooltipAndLogsOnceAfterTenTicks() {
        Minecraft minecraft = new Minecraft();
        minecraft.setScreen(new ItemGridValidationScreen(null));
        GuiGraphics frame = minecraft.renderFrame(0, 0);
        assertEquals(10, frame.items.size());
        List<String> texts = frame.texts.stream().map(GuiGraphics.Text::text).toList();
        assertTrue(texts.containsAll(List.of("3", "16", "32", "64", "VM")));
        assertEquals(1, frame.fills.stream().filter(f -> f.color() == 0xFF00FF00).count());
        assertEquals(List.of("Diamond Sword", "Sharpness IV"), frame.tooltips.getFirst().lines());

        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is swapped for a buffer so the screen's log line can be counted. The autoflush
        // PrintStream makes each line visible at once.
        System.setErr(new PrintStream(log, true));
        try {
            for (int tick = 1; tick <= 20; tick++) {
                minecraft.tick();
                // The split limit of -1 keeps trailing empty pieces, so the piece count minus one
                // is the number of occurrences even when the message ends the text. The count is 0
                // before tick 10 and stays 1 afterwards.
                assertEquals(tick >= 10 ? 1 : 0, log.toString().split("Item grid validation rendered", -1).length - 1);
            }
        } finally {
            // stderr is restored in finally, so a failed assertion does not leave later tests
            // writing into the buffer.
            System.setErr(err);
        }
    }
}
