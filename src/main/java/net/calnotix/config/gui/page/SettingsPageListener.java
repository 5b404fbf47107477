/*
 * Joins GUI input handling and narration into one type.
 */
package net.calnotix.config.gui.page;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

public interface SettingsPageListener extends GuiEventListener, NarratableEntry {}
