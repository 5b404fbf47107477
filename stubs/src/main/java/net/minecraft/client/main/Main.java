// Stand-in for the game's launcher main (net.minecraft.client.main.Main) and the console doing the
// host's part: starts the stand-in game with the mods on the classpath, then reads commands from
// standard input, one a line, until `quit` or end of input, and prints what each did.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BiFunction;

import net.calnotix.compat.ExternalClientFaultBoundary;
import net.calnotix.compat.opengl.GlFunctionRegistry;
import net.calnotix.gl.GlEmulationLog;
import net.calnotix.render.optimization.ChunkBuildFailureTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.StandInLoader;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.moddiscovery.ModInfo;

/**
 * Unlike the game's launcher main, which reads launch options and hands over to the game's own
 * loop, this one advances the game only when a console command asks: tick and frame step it, run
 * paces both by the wall clock, and the rest act on the open screen or the world. Commands that
 * may alter the game set changed, which ensureFrame checks so that show, click and hover render a
 * new frame only when the last one may be stale.
 */
public final class Main {
    private static final String USAGE = "commands: mods | world | leave | config <modid> | open <screen class> | show"
            + " | click <text> | hover <text> | type <text> | key <name> | tick [n] | frame [n] | run <seconds>"
            + " | focus on|off | clipboard | fault contract|missing|stubbed|trampoline|external|chunk <key> | quit";
    private static final Map<String, Integer> KEYS = Map.ofEntries(Map.entry("escape", 256), Map.entry("enter", 257),
            Map.entry("tab", 258), Map.entry("backspace", 259), Map.entry("delete", 261), Map.entry("right", 262),
            Map.entry("left", 263), Map.entry("down", 264), Map.entry("up", 265), Map.entry("home", 268),
            Map.entry("end", 269), Map.entry("space", 32));

    private static Minecraft minecraft;
    private static int mouseX = -1;
    private static int mouseY = -1;
    /** Whether anything may have changed since the last rendered frame. */
    private static boolean changed = true;

    private Main() {
    }

    /**
     * The arguments go unread, where the game's main takes its launch options from them.
     */
    public static void main(String[] args) throws Exception {
        // Maven's -q sets the shared slf4j-simple properties to errors only; the game logs at info.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        minecraft = new Minecraft();
        StandInLoader.load();
        StandInLoader.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.strip().equals("quit"); line = in.readLine()) {
            if (!line.isBlank()) {
                try {
                    command(line.strip());
                } catch (Throwable e) {
                    // A constructor or create() run by reflection in openScreen wraps its failure
                    // in InvocationTargetException, so its cause is printed; any Throwable ends
                    // only that one command.
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    System.out.println("error: " + cause);
                }
            }
            System.out.flush();
        }
        System.out.flush();
        System.exit(0);
    }

    private static void command(String line) throws Exception {
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        String arg = space < 0 ? "" : line.substring(space + 1).strip();
        switch (name) {
            case "mods" -> {
                for (ModInfo mod : ModList.get().getMods()) {
                    System.out.println(mod.getModId() + "  " + mod.getDisplayName() + "  " + mod.getVersion());
                }
                return;
            }
            case "show" -> {
                show();
                return;
            }
            case "clipboard" -> {
                System.out.println(minecraft.keyboardHandler.getClipboard());
                return;
            }
            case "world" -> enterWorld();
            case "leave" -> {
                minecraft.setLevel(null, null);
                System.out.println("left the world");
            }
            case "config" -> openConfig(arg);
            case "open" -> openScreen(arg);
            case "click", "hover" -> pointAt(arg, name.equals("click"));
            case "type" -> {
                for (char c : arg.toCharArray()) {
                    requireScreen().charTyped(c, 0);
                }
            }
            case "key" -> {
                Integer code = KEYS.get(arg.toLowerCase(Locale.ROOT));
                // Names map to GLFW key codes; any other text is parsed as a number, so an unknown
                // name fails with NumberFormatException.
                requireScreen().keyPressed(code != null ? code : Integer.parseInt(arg), 0, 0);
            }
            case "tick" -> {
                int n = arg.isEmpty() ? 1 : Integer.parseInt(arg);
                for (int i = 0; i < n; i++) {
                    tick();
                }
                System.out.println(n + " ticks");
            }
            case "frame" -> {
                int n = arg.isEmpty() ? 1 : Integer.parseInt(arg);
                for (int i = 0; i < n; i++) {
                    frame();
                }
                System.out.println(n + " frames");
                return;
            }
            case "run" -> {
                runRealTime(Double.parseDouble(arg));
                return;
            }
            case "focus" -> {
                if (!arg.equals("on") && !arg.equals("off")) {
                    System.out.println(USAGE);
                    return;
                }
                minecraft.setWindowActive(arg.equals("on"));
                System.out.println("window " + (minecraft.isWindowActive() ? "focused" : "unfocused"));
            }
            case "fault" -> fault(arg);
            default -> System.out.println(USAGE);
        }
        changed = true;
    }

    private static Screen requireScreen() {
        if (minecraft.screen == null) {
            throw new IllegalStateException("no screen open");
        }
        return minecraft.screen;
    }

    private static void enterWorld() {
        LocalPlayer player = new LocalPlayer();
        player.m_150109_().m_6836_(0, new ItemStack(Items.f_42388_));
        player.m_150109_().m_6836_(1, new ItemStack(Items.f_42415_, 12));
        player.m_150109_().m_6836_(2, new ItemStack(Items.f_42416_, 40));
        player.m_150109_().m_6836_(3, new ItemStack(Items.f_42580_, 16));
        player.m_150109_().m_6836_(4, new ItemStack(Items.f_42000_, 64));
        ClientLevel level = new ClientLevel();
        minecraft.setLevel(level, player);
        System.out.println("entered a single-player world in " + level.dimension().location());
    }

    private static void openConfig(String modId) {
        if (ModList.get().getModContainerById(modId).isEmpty()) {
            System.out.println("no mod " + modId);
            return;
        }
        BiFunction<Minecraft, Screen, Screen> factory = ConfigScreenHandler.getScreenFactoryFor(modId).orElse(null);
        if (factory == null) {
            System.out.println(modId + " has no config screen");
            return;
        }
        minecraft.setScreen(factory.apply(minecraft, minecraft.screen));
        System.out.println("opened " + minecraft.screen.getTitle().getString());
    }

    /** A public constructor taking the parent screen, else a static create(Player). */
    private static void openScreen(String className) throws Exception {
        Class<?> type = Class.forName(className);
        Object screen;
        try {
            screen = type.getConstructor(Screen.class).newInstance(minecraft.screen);
        } catch (NoSuchMethodException e) {
            screen = type.getMethod("create", Player.class).invoke(null, minecraft.player);
        }
        minecraft.setScreen((Screen) screen);
        System.out.println("opened " + minecraft.screen.getTitle().getString());
    }

    /** A widget found on the screen, with the selection list and list row it sits in (null when in none). */
    private record Found(AbstractWidget widget, AbstractSelectionList<?> list, GuiEventListener row) {
    }

    private static void pointAt(String text, boolean click) {
        ensureFrame();
        List<Found> widgets = new ArrayList<>();
        collectWidgets(requireScreen().children(), null, null, false, widgets);
        Found found = find(widgets, text);
        if (found == null) {
            System.out.println("no widget showing \"" + text + "\"");
            return;
        }
        AbstractWidget target = found.widget();
        if (found.row() != null) {
            scrollIntoView(found.list(), found.row());
        }
        // The pointer goes to the widget's centre, e.g. a 150x20 button at 100,50 is hit at
        // 175,60, and stays there for later ticks and frames.
        mouseX = target.getX() + target.getWidth() / 2;
        mouseY = target.getY() + target.getHeight() / 2;
        String shown = "\"" + target.getMessage().getString() + "\" at " + mouseX + "," + mouseY + (target.active ? "" : " (inactive)");
        if (click) {
            requireScreen().mouseClicked(mouseX, mouseY, 0);
            if (minecraft.screen != null) {
                minecraft.screen.mouseReleased(mouseX, mouseY, 0);
            }
        }
        minecraft.renderFrame(mouseX, mouseY);
        changed = false;
        System.out.println((click ? "clicked " : "hovering ") + shown + "; screen: " + title());
    }

    /** Turns the mouse wheel over the list until the row sits mid-list or the list can scroll no further, then renders. */
    private static void scrollIntoView(AbstractSelectionList<?> list, GuiEventListener row) {
        int centreX = list.getX() + list.getWidth() / 2;
        int centreY = list.getY() + list.getHeight() / 2;
        int wanted = list.children().indexOf(row);
        // Scrolls by -1 when the row under the centre comes before the wanted one, else by +1; the
        // loop stops on the wanted row, on nothing under the centre at scroll 0, or when a scroll
        // moves nothing.
        while (true) {
            int under = -1;
            for (int i = 0; i < list.children().size(); i++) {
                if (list.children().get(i).isMouseOver(centreX, centreY)) {
                    under = i;
                }
            }
            double before = list.getScrollAmount();
            if (under == wanted || under < 0 && before == 0.0) {
                break;
            }
            list.mouseScrolled(centreX, centreY, under >= 0 && under < wanted ? -1.0 : 1.0);
            if (list.getScrollAmount() == before) {
                break;
            }
        }
        minecraft.renderFrame(mouseX, mouseY);
    }

    /** The widget whose message equals the text, else equals, starts with or contains it ignoring case. */
    private static Found find(List<Found> widgets, String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        // Stricter passes run first, so an exact match wins over an earlier, looser one: for
        // "Done", a "Done" button beats an earlier "Done editing"; hidden widgets never match.
        for (int pass = 0; pass < 4; pass++) {
            for (Found found : widgets) {
                String message = found.widget().getMessage().getString();
                boolean match = switch (pass) {
                    case 0 -> message.equals(text);
                    case 1 -> message.equalsIgnoreCase(text);
                    case 2 -> message.toLowerCase(Locale.ROOT).startsWith(lower);
                    default -> message.toLowerCase(Locale.ROOT).contains(lower);
                };
                if (match && found.widget().visible) {
                    return found;
                }
            }
        }
        return null;
    }

    /** rowsHere: the children are the rows of the list. */
    private static void collectWidgets(List<? extends GuiEventListener> children, AbstractSelectionList<?> list,
                                       GuiEventListener row, boolean rowsHere, List<Found> out) {
        for (GuiEventListener child : children) {
            GuiEventListener childRow = rowsHere ? child : row;
            if (child instanceof AbstractWidget widget) {
                out.add(new Found(widget, list, childRow));
            }
            if (child instanceof ContainerEventHandler container) {
                boolean isList = container instanceof AbstractSelectionList<?>;
                collectWidgets(container.children(), isList ? (AbstractSelectionList<?>) container : list,
                        isList ? null : childRow, isList, out);
            }
        }
    }

    private static void ensureFrame() {
        if (changed || minecraft.lastFrame == null) {
            minecraft.renderFrame(mouseX, mouseY);
            changed = false;
        }
    }

    private static String title() {
        return minecraft.screen == null ? "no screen" : minecraft.screen.getTitle().getString();
    }

    private static void show() {
        ensureFrame();
        Screen screen = minecraft.screen;
        System.out.println(screen == null ? "no screen" : "screen: " + title() + " (" + screen.getClass().getSimpleName() + ")");
        GuiGraphics frame = minecraft.lastFrame;
        Map<Integer, List<GuiGraphics.Text>> rows = new TreeMap<>();
        frame.texts.forEach(text -> rows.computeIfAbsent(text.y(), y -> new ArrayList<>()).add(text));
        for (List<GuiGraphics.Text> row : rows.values()) {
            row.sort(Comparator.comparingInt(GuiGraphics.Text::x));
            System.out.println("  | " + String.join("  ", row.stream().map(GuiGraphics.Text::text).toList()));
        }
        for (GuiGraphics.Item item : frame.items) {
            System.out.println("  item " + item.name() + " x" + item.count() + " at " + item.x() + "," + item.y());
        }
        for (GuiGraphics.Blit blit : frame.blits) {
            if (blit.missing()) {
                System.out.println("  MISSING texture " + blit.texture() + " at " + blit.x() + "," + blit.y());
            }
        }
        List<String> lines = new ArrayList<>();
        if (screen != null) {
            widgetLines(screen.children(), "  ", lines);
        }
        for (int i = 0, j; i < lines.size(); i = j) {
            for (j = i + 1; j < lines.size() && lines.get(j).equals(lines.get(i)); j++) {
                // A run of equal lines is printed once with its count.
            }
            System.out.println(lines.get(i) + (j - i > 1 ? " x" + (j - i) : ""));
        }
        for (GuiGraphics.TooltipLines tooltip : frame.tooltips) {
            System.out.println("  tooltip: " + String.join(" / ", tooltip.lines()));
        }
    }

    /** One line a widget, its children indented below it; a list row is stood for by its widgets. */
    private static void widgetLines(List<? extends GuiEventListener> children, String indent, List<String> out) {
        for (GuiEventListener child : children) {
            List<? extends GuiEventListener> inner = child instanceof ContainerEventHandler container ? container.children() : List.of();
            if (!(child instanceof AbstractWidget) && !inner.isEmpty()) {
                widgetLines(inner, indent, out);
                continue;
            }
            String name = child.getClass().getSimpleName().isEmpty() ? child.getClass().getName() : child.getClass().getSimpleName();
            StringBuilder line = new StringBuilder(indent).append("[").append(name).append("]");
            if (child instanceof AbstractWidget widget) {
                String message = widget.getMessage().getString();
                line.append(message.isEmpty() ? "" : " \"" + message + "\"");
                if (widget instanceof EditBox box) {
                    line.append(" value=\"").append(box.m_94155_()).append("\"");
                }
                line.append(widget.active ? "" : " inactive").append(widget.visible ? "" : " hidden");
            }
            out.add(line.append(child.isFocused() ? " focused" : "").toString());
            widgetLines(inner, indent + "  ", out);
        }
    }

    private static void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        minecraft.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        changed = true;
    }

    private static void frame() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
        minecraft.renderFrame(mouseX, mouseY);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
        changed = false;
    }

    /** 20 ticks a second and at most 60 frames a second, paced by the wall clock. */
    private static void runRealTime(double seconds) {
        // Ticks follow a fixed 50 ms grid and go first, so late ticks are caught up back to back;
        // frames take the spare time, and their schedule never trails now, so missed frames are
        // dropped.
        final long tickNanos = 50_000_000L;
        final long frameNanos = 1_000_000_000L / 60;
        long start = System.nanoTime();
        long end = start + (long) (seconds * 1e9);
        long nextTick = start;
        long nextFrame = start;
        int ticks = 0;
        int frames = 0;
        for (long now = start; now < end; now = System.nanoTime()) {
            if (now >= nextTick) {
                tick();
                ticks++;
                nextTick += tickNanos;
            } else if (now >= nextFrame) {
                frame();
                frames++;
                nextFrame = Math.max(nextFrame + frameNanos, now);
            } else {
                LockSupport.parkNanos(Math.min(Math.min(nextTick, nextFrame), end) - now);
            }
        }
        System.out.printf(Locale.ROOT, "ran %.1f s: %d ticks, %d frames%n", (System.nanoTime() - start) / 1e9, ticks, frames);
    }

    private static void fault(String arg) {
        // The key is everything after the first run of whitespace, so it may hold spaces itself.
        String[] parts = arg.split("\\s+", 2);
        if (parts.length < 2) {
            System.out.println(USAGE);
            return;
        }
        String key = parts[1];
        switch (parts[0]) {
            case "contract" -> GlEmulationLog.recordContractGap(key);
            case "missing" -> GlFunctionRegistry.recordMissing(key);
            case "stubbed" -> GlFunctionRegistry.recordStubbed(key);
            case "trampoline" -> GlFunctionRegistry.recordFault(key);
            case "external" -> ExternalClientFaultBoundary.recordFailure(key);
            case "chunk" -> ChunkBuildFailureTracker.record(key, new IllegalStateException("recorded from the console"));
            default -> {
                System.out.println(USAGE);
                return;
            }
        }
        System.out.println("recorded " + parts[0] + " fault " + key);
    }
}
