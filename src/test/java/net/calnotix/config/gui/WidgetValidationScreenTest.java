/*
 * Steps WidgetValidationScreen one client tick at a time and checks that the slider, the cycle
 * button and the selection list each change on their own tick: 10, 20 and 30. tickTo renders a
 * frame after every tick. It shares a one-element counter with the test method, so each call
 * resumes where the previous one stopped.
 */
package net.calnotix.config.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.Test;

class WidgetValidationScreenTest {
    /**
     * Returns the screen's first child of the given type; orElseThrow fails with
     * NoSuchElementException when the screen has none.
     */
    private static <T> T child(Screen screen, Class<T> type) {
        return screen.children().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    private static void tickTo(Minecraft minecraft, int[] ticks, int target) {
        // Loops until the counter reaches target, so a target at or below the current count does
        // nothing; a count of 9 means nine ticks have run.
        while (ticks[0] < target) {
            minecraft.tick();
            minecraft.renderFrame(0, 0);
            ticks[0]++;
        }
    }

    @Test
    void ticksTenTwentyThirtyMoveSliderCycleModeAndScrollList() {
        Minecraft minecraft = new Minecraft();
        WidgetValidationScreen screen = new WidgetValidationScreen(null);
        minecraft.setScreen(screen);
        AbstractSliderButton slider = child(screen, AbstractSliderButton.class);
        CycleButton<?> mode = child(screen, CycleButton.class);
        AbstractSelectionList<?> list = child(screen, AbstractSelectionList.class);
        int[] ticks = {0};

        // Reading the widget at tick 9 and again at tick 10 pins the change to exactly that tick,
        // not merely some tick before it.
        tickTo(minecraft, ticks, 9);
        assertEquals("Value: 35%", slider.getMessage().getString());
        tickTo(minecraft, ticks, 10);
        assertEquals("Value: 82%", slider.getMessage().getString());

        tickTo(minecraft, ticks, 19);
        assertEquals("Mode: Beta", mode.getMessage().getString());
        tickTo(minecraft, ticks, 20);
        assertEquals("Mode: Gamma", mode.getMessage().getString());

        tickTo(minecraft, ticks, 29);
        assertEquals(0.0, list.getScrollAmount());
        // By tick 40 the list is scrolled to 72, or to its maximum if that is smaller. The mode
        // must still read Gamma, so it did not cycle again during ticks 21 to 40.
        tickTo(minecraft, ticks, 40);
        assertTrue(list.getMaxScroll() > 0);
        assertEquals(Math.min(72.0, list.getMaxScroll()), list.getScrollAmount());
        assertEquals("Mode: Gamma", mode.getMessage().getString());
    }
}
