/*
 * Drives ContainerValidationScreen through rendered frames and checks that, after each scripted
 * step, its menu holds the same stacks as a second menu given the same clicks directly. menu reads
 * the screen's menu through the f_97732_ field by reflection. state flattens every slot's stack
 * plus m_142621_ into strings so two menus compare by value. A second test shows the screen needs
 * a client player to render.
 */
package net.calnotix.config.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ContainerValidationScreenTest {
    private static AbstractContainerMenu menu(ContainerValidationScreen screen) throws ReflectiveOperationException {
        Field field = AbstractContainerScreen.class.getDeclaredField("f_97732_");
        field.setAccessible(true);
        return (AbstractContainerMenu) field.get(screen);
    }

    /**
     * The m_142621_ stack is appended after all slots, so a difference there also fails the
     * comparison.
     */
    private static List<String> state(AbstractContainerMenu menu) {
        return Stream.concat(menu.f_38839_.stream().map(slot -> slot.m_7993_()), Stream.of(menu.m_142621_()))
                .map(ItemStack::toString).toList();
    }

    @Test
    void framesReplayPickupDragAndQuickMoveAsTheMenuRulesGive() throws Exception {
        Minecraft minecraft = new Minecraft();
        LocalPlayer player = new LocalPlayer();
        minecraft.setLevel(new ClientLevel(), player);
        ContainerValidationScreen screen = ContainerValidationScreen.create(player);
        minecraft.setScreen(screen);
        AbstractContainerMenu actual = menu(screen);
        // The same clicks, straight on a second menu of the same stacks.
        Player other = new Player();
        // This menu comes from a plain Player with no level and gets clicked() directly, giving
        // the expected result of each step.
        AbstractContainerMenu expected = menu(ContainerValidationScreen.create(other));
        Runnable[] steps = {
            () -> expected.clicked(0, 0, ClickType.PICKUP, other),
            () -> {
                // The three QUICK_CRAFT clicks use m_38930_ arguments (0,0), (1,0), (2,0) and form
                // one drag, which the screen spreads over three frames.
                expected.clicked(1, AbstractContainerMenu.m_38930_(0, 0), ClickType.QUICK_CRAFT, other);
                expected.clicked(2, AbstractContainerMenu.m_38930_(1, 0), ClickType.QUICK_CRAFT, other);
                expected.clicked(2, AbstractContainerMenu.m_38930_(2, 0), ClickType.QUICK_CRAFT, other);
            },
            () -> expected.clicked(9, 0, ClickType.QUICK_MOVE, other)
        };
        // These are the frames the screen needs to perform each step: one for the pickup, three
        // for the drag, and one for the quick move. The expected step runs only after that many
        // frames.
        int[] frames = {1, 3, 1};
        // The stacks are copied with m_41777_ before any click, because the clicks change the live
        // stacks.
        ItemStack slotZero = actual.f_38839_.get(0).m_7993_().m_41777_();
        ItemStack slotNine = actual.f_38839_.get(9).m_7993_().m_41777_();

        for (int step = 0; step < steps.length; step++) {
            for (int frame = 0; frame < frames[step]; frame++) {
                minecraft.renderFrame(0, 0);
                if (step == 0) {
                    // During the pickup step, the rendered tooltip's first line must be slot
                    // zero's first tooltip line.
                    assertEquals(slotZero.getTooltipLines().getFirst().getString(), minecraft.lastFrame.tooltips.getFirst().lines().getFirst());
                }
            }
            steps[step].run();
            assertEquals(state(expected), state(actual), "after step " + step);
        }
        // After all steps, the m_142621_ stack has the count slot zero started with.
        assertEquals(slotZero.m_41613_(), actual.m_142621_().m_41613_());
        assertTrue(actual.f_38839_.get(9).m_7993_().m_41619_());
        // Slots 27 to 62 are searched for a stack whose text matches slot nine's original stack,
        // which is where QUICK_MOVE put it.
        assertTrue(actual.f_38839_.subList(27, 63).stream().anyMatch(slot -> slot.m_7993_().toString().equals(slotNine.toString())));
        // One extra frame after the script must leave the menu unchanged.
        minecraft.renderFrame(0, 0);
        assertEquals(state(expected), state(actual));
    }

    @Test
    void clickWithoutClientPlayerThrows() {
        Minecraft minecraft = new Minecraft();
        minecraft.setScreen(ContainerValidationScreen.create(new Player()));
        // This screen was built for a plain Player and no level was set, so the first rendered
        // frame throws.
        assertThrows(IllegalStateException.class, () -> minecraft.renderFrame(0, 0));
    }
}
