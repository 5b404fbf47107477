// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: draws nothing, but records one
// frame's texts, fills, outlines, blits, items and tooltips (at screen positions, inside the
// scissor) in public lists, so the console can print the screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * A draw that is only partly inside the scissor is recorded at its full size here. The game
 * instead clips the drawn pixels to the scissor rectangle.
 */
public class GuiGraphics {
    private static final Map<ResourceLocation, Boolean> TEXTURE_PRESENT = new ConcurrentHashMap<>();

    public record Text(String text, int x, int y, int color) {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color, boolean outline) {
    }

    /** missing: the texture's assets/<namespace>/<path> is not on the classpath. */
    public record Blit(ResourceLocation texture, int x, int y, int width, int height, boolean missing) {
    }

    public record Item(String name, int count, int x, int y) {
    }

    public record TooltipLines(List<String> lines, int x, int y) {
    }

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    public final List<TooltipLines> tooltips = new ArrayList<>();

    private final int width;
    private final int height;
    private int originX;
    private int originY;
    /** x1, y1, x2, y2 of the scissor, or null when everything is drawn. */
    private int[] scissor;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return this.width;
    }

    public int m_280182_() {
        return guiWidth();
    }

    public int guiHeight() {
        return this.height;
    }

    public int m_280206_() {
        return guiHeight();
    }

    /** Moves the origin of later draws (the pose translation of the real class). */
    public void translate(int dx, int dy) {
        this.originX += dx;
        this.originY += dy;
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        // This stub keeps a single scissor, which replaces any earlier one, and disableScissor
        // clears it to none. The game keeps a stack instead: each new scissor is intersected with
        // the enclosing one, and popping restores the previous one.
        this.scissor = new int[] {x1 + this.originX, y1 + this.originY, x2 + this.originX, y2 + this.originY};
    }

    public void disableScissor() {
        this.scissor = null;
    }

    public boolean containsPointInScissor(int x, int y) {
        return this.scissor == null || x >= this.scissor[0] && x < this.scissor[2] && y >= this.scissor[1] && y < this.scissor[3];
    }

    /** Whether the screen rectangle shows through the scissor. */
    private boolean visible(int x1, int y1, int x2, int y2) {
        return this.scissor == null || x2 > this.scissor[0] && x1 < this.scissor[2] && y2 > this.scissor[1] && y1 < this.scissor[3];
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        int left = Math.min(x1, x2) + this.originX;
        int top = Math.min(y1, y2) + this.originY;
        int right = Math.max(x1, x2) + this.originX;
        int bottom = Math.max(y1, y2) + this.originY;
        if (visible(left, top, right, bottom)) {
            this.fills.add(new Fill(left, top, right, bottom, color, false));
        }
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fill(x1, y1, x2, y2, color);
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        x += this.originX;
        y += this.originY;
        if (visible(x, y, x + width, y + height)) {
            this.fills.add(new Fill(x, y, x + width, y + height, color, true));
        }
    }

    /** Records the text; returns the x just after it, as the real method does. */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        int sx = x + this.originX;
        int sy = y + this.originY;
        if (!text.isEmpty() && visible(sx, sy, sx + font.width(text), sy + font.lineHeight)) {
            this.texts.add(new Text(text, sx, sy, color));
        }
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text, x, y, color, shadow);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text, x, y, color);
    }

    /** blit(texture, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        x += this.originX;
        y += this.originY;
        if (visible(x, y, x + width, y + height)) {
            // The u, v and texture size arguments are ignored here. The game uses them to pick the
            // region of the texture that is drawn.
            boolean present = TEXTURE_PRESENT.computeIfAbsent(texture, location -> GuiGraphics.class.getClassLoader()
                    .getResource("assets/" + location.getNamespace() + "/" + location.getPath()) != null);
            this.blits.add(new Blit(texture, x, y, width, height, !present));
        }
    }

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_() && visible(x + this.originX, y + this.originY, x + this.originX + 16, y + this.originY + 16)) {
            this.items.add(new Item(stack.getHoverName().getString(), stack.m_41613_(), x + this.originX, y + this.originY));
        }
    }

    /** renderItemDecorations: the count, when not 1. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        m_280302_(font, stack, x, y, null);
    }

    /** renderItemDecorations: the given text (or the count when not 1), and the damage bar. */
    public void m_280302_(Font font, ItemStack stack, int x, int y, String text) {
        if (stack.m_41619_()) {
            return;
        }
        if (stack.m_41613_() != 1 || text != null) {
            String label = text == null ? String.valueOf(stack.m_41613_()) : text;
            drawString(font, label, x + 19 - 2 - font.width(label), y + 6 + 3, 0xFFFFFF, true);
        }
        if (stack.isDamaged()) {
            int barWidth = Math.round(13.0F - stack.getDamageValue() * 13.0F / stack.m_41776_());
            fill(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            // The bar is always green here. In the game, the bar's colour comes from the stack and
            // shifts with its damage.
            fill(x + 2, y + 13, x + 2 + barWidth, y + 14, 0xFF00FF00);
        }
    }

    public void renderTooltip(Font font, List<Component> lines, int x, int y) {
        if (!lines.isEmpty()) {
            // The tooltip is recorded at the given point. The game offsets it from the mouse and
            // keeps it on screen.
            this.tooltips.add(new TooltipLines(lines.stream().map(Component::getString).toList(), x + this.originX, y + this.originY));
        }
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        renderTooltip(font, List.of(text), x, y);
    }

    public void m_280557_(Font font, Component text, int x, int y) {
        renderTooltip(font, text, x, y);
    }

    /** The item's tooltip lines, as the screens show them. */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        renderTooltip(font, stack.getTooltipLines(), x, y);
    }
}
