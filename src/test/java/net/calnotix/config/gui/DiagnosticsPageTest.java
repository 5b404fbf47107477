/*
 * Exercises the settings screen's Diagnostics page by clicking widgets the way a mouse would, and
 * reads results from rendered rows and screen state. open builds a fresh SettingsScreen, clicks
 * the Diagnostics tab and reads the private diagnostics field. collect walks the widget tree,
 * pairing each widget with its innermost selection list. click uses that list to scroll the widget
 * fully into view before pressing. Before each test the config is reloaded from a temp file and
 * the benchmark session is cleared, because both are static and shared between tests.
 */
package net.calnotix.config.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.loading.StandInLoader;
import net.neoforged.fml.ModList;
import net.calnotix.Initializer;
import net.calnotix.compat.CompatReport;
import net.calnotix.compat.diagnostics.CompatDiagnosticsSnapshot;
import net.calnotix.compat.doctor.DoctorAction;
import net.calnotix.compat.doctor.DoctorActionPolicy;
import net.calnotix.compat.doctor.DoctorBenchmarkSession;
import net.calnotix.compat.doctor.DoctorSetting;
import net.calnotix.compat.doctor.DoctorSettingChange;
import net.calnotix.compat.doctor.DoctorValue;
import net.calnotix.compat.opengl.GlFunctionRegistry;
import net.calnotix.config.Config;
import net.calnotix.config.gui.page.DiagnosticsPageContent;
import net.calnotix.config.gui.page.DoctorStageResult;
import net.calnotix.diagnostics.benchmark.CurrentSettingsBenchmark;
import net.calnotix.diagnostics.benchmark.MinecraftBenchmarkController;
import net.calnotix.vulkan.Vulkan;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiagnosticsPageTest {
    @TempDir
    Path dir;
    private Minecraft minecraft;
    private SettingsScreen screen;

    @BeforeAll
    static void loadMods() throws Exception {
        // The mod list is static and may already be loaded by another test class, so it is only
        // loaded and started when calnotix is absent.
        if (ModList.get().getModContainerById("calnotix").isEmpty()) {
            StandInLoader.load();
            StandInLoader.start();
        }
        // A trampoline fault is what makes the Doctor offer the conservative-rendering plan.
        GlFunctionRegistry.recordFault("glDiagnosticsPageTest");
    }

    @BeforeEach
    void start() {
        // Each test gets a fresh config file with defaults in its own temp dir, replacing the
        // static CONFIG.
        Initializer.CONFIG = Config.load(this.dir.resolve("calnotix.json"));
        DoctorBenchmarkSession.clear();
        this.minecraft = new Minecraft();
    }

    private DiagnosticsPageContent open() throws ReflectiveOperationException {
        this.screen = new SettingsScreen(null);
        this.minecraft.setScreen(this.screen);
        click("Diagnostics");
        // open creates a new screen each call, so the page it returns reflects the state at that
        // moment, for example after a benchmark.
        Field field = SettingsScreen.class.getDeclaredField("diagnostics");
        field.setAccessible(true);
        return (DiagnosticsPageContent) field.get(this.screen);
    }

    /**
     * When the walk enters an AbstractSelectionList, that list replaces the one passed down. Each
     * widget is therefore recorded with its innermost enclosing list, or null at top level.
     */
    private static void collect(GuiEventListener parent, AbstractSelectionList<?> list, List<Object[]> out) {
        for (GuiEventListener child : ((ContainerEventHandler) parent).children()) {
            if (child instanceof AbstractWidget widget) {
                out.add(new Object[] {widget, list});
            }
            if (child instanceof ContainerEventHandler) {
                collect(child, child instanceof AbstractSelectionList<?> inner ? inner : list, out);
            }
        }
    }

    private List<String> rows() {
        List<Object[]> found = new ArrayList<>();
        collect(this.screen, null, found);
        // Gives the visible text of every widget in depth-first order, which is what the row
        // assertions search.
        return found.stream().map(entry -> ((AbstractWidget) entry[0]).getMessage().getString()).toList();
    }

    /**
     * Builds the text a row should show through the same narration key, so assertions compare
     * translated text. Values that are not a Component are wrapped as literal strings.
     */
    private static String row(String labelKey, Object value) {
        return Component.translatable("calnotix.diagnostics.narration.row", Component.translatable(labelKey),
                value instanceof Component component ? component : Component.literal(value.toString())).getString();
    }

    /** Clicks the first widget showing the text with the mouse, scrolling its list row into view first. */
    private void click(String text) {
        List<Object[]> found = new ArrayList<>();
        collect(this.screen, null, found);
        Object[] entry = found.stream().filter(e -> ((AbstractWidget) e[0]).getMessage().getString().equals(text))
                .findFirst().orElseThrow(() -> new AssertionError("no widget " + text));
        AbstractWidget widget = (AbstractWidget) entry[0];
        if (entry[1] instanceof AbstractSelectionList<?> list) {
            // The list is scrolled in steps of 10 until the widget's 20-pixel row lies fully
            // inside the list. Y is set to -1000 before each frame, so only a position the frame
            // itself lays out can pass the check.
            for (int scroll = 0; ; scroll += 10) {
                widget.setY(-1000);
                list.setScrollAmount(scroll);
                this.minecraft.renderFrame(0, 0);
                if (widget.getY() >= list.getY() && widget.getY() + 20 <= list.getY() + list.getHeight()) {
                    break;
                }
            }
        }
        // Clicking 2 pixels inside the top-left corner, then ticking, lets work that the screen
        // defers to a tick take effect before the next assertion.
        this.screen.mouseClicked(widget.getX() + 2, widget.getY() + 2, 0);
        this.screen.mouseReleased(widget.getX() + 2, widget.getY() + 2, 0);
        this.minecraft.tick();
    }

    /** A completed 10 s benchmark of 60 fps frames in the current world, fed synthetic frame times. */
    private void benchmark() throws ReflectiveOperationException {
        assertEquals(MinecraftBenchmarkController.StartResult.STARTED, MinecraftBenchmarkController.start(this.minecraft));
        Field field = MinecraftBenchmarkController.class.getDeclaredField("BENCHMARK");
        field.setAccessible(true);
        // BENCHMARK is the controller's private static run, read by reflection so frames can be
        // fed directly.
        CurrentSettingsBenchmark run = (CurrentSettingsBenchmark) field.get(null);
        // The clock is set 4 s ahead of now before any frame is recorded.
        long time = System.nanoTime() + 4_000_000_000L;
        run.advance(time);
        // 601 frames 16.7 ms apart span 600 × 16.7 ms = 10.02 s, about 60 fps over the 10 s run.
        // Each frame is recorded with 1 ms as its second argument.
        for (int frame = 0; frame <= 600; frame++) {
            run.recordFrame(time + frame * 16_700_000L, 1_000_000L);
        }
        // The frame-end hook must finish the run, which leaves the controller inactive.
        MinecraftBenchmarkController.onFrameEnd(this.minecraft);
        assertFalse(MinecraftBenchmarkController.isActive());
    }

    @Test
    void selectingDiagnosticsShowsLiveSectionsAndCopyPutsTheReportOnTheClipboard() throws Exception {
        DiagnosticsPageContent page = open();
        CompatDiagnosticsSnapshot snapshot = page.snapshot();
        // The system section must match the live sources: the mod list, the game version, the
        // Vulkan device name and the java.version property.
        assertEquals(ModList.get().getModContainerById("calnotix").orElseThrow().getModInfo().getVersion(),
                snapshot.system().calnoTixVersion());
        assertEquals(SharedConstants.getCurrentVersion().getName(), snapshot.system().minecraftVersion());
        assertEquals(Vulkan.getDevice().deviceName, snapshot.system().gpu());
        assertEquals(System.getProperty("java.version"), snapshot.system().javaVersion());
        List<String> rows = rows();
        assertTrue(rows.containsAll(List.of(
                row("calnotix.diagnostics.system.calnotix", snapshot.system().calnoTixVersion()),
                row("calnotix.diagnostics.system.neoforge", StandInLoader.VERSION),
                row("calnotix.diagnostics.system.gpu", snapshot.system().gpu()),
                row("calnotix.diagnostics.system.cpu", snapshot.system().cpu()),
                row("calnotix.diagnostics.issue.trampoline_fault", "glDiagnosticsPageTest"),
                row("calnotix.diagnostics.path.sky", Component.translatable("calnotix.diagnostics.path.value", "calnotix",
                        Component.translatable("calnotix.diagnostics.mode.off"),
                        Component.translatable("calnotix.diagnostics.status.inactive"))))), rows.toString());
        // No row may show a raw translation key, so every calnotix. key used on the page must
        // resolve.
        assertTrue(rows.stream().noneMatch(text -> text.contains("calnotix.")), rows.toString());

        click("Copy Report");
        // The clipboard must hold exactly CompatReport.format of the same snapshot the page shows.
        assertEquals(CompatReport.format(snapshot), this.minecraft.keyboardHandler.getClipboard());
        assertTrue(rows().contains(row("calnotix.diagnostics.action.result",
                Component.translatable("calnotix.diagnostics.action.copy.success"))));
        click("Refresh");
        // Refresh replaces the snapshot object rather than reusing it.
        assertNotSame(snapshot, page.snapshot());
    }

    @Test
    void stagedPlanMovesFocusToApplyAndApplyArmsTheComparisonWithAFreshBenchmark() throws Exception {
        // A level with a LocalPlayer lets the benchmark run in a world, so it can serve as the
        // baseline.
        this.minecraft.setLevel(new ClientLevel(), new LocalPlayer());
        benchmark();
        open();
        click("Preview");
        click("Stage");
        // Staging moves keyboard focus to the Apply button.
        assertSame(this.screen.getFocused(), find("Apply"));
        assertEquals(DoctorValue.of(false), this.screen.settingsSnapshot().value(DoctorSetting.INDIRECT_DRAW).orElseThrow());
        // Staging only fills drafts: indirect draw becomes false and two settings are pending,
        // while CONFIG stays unchanged until Apply.
        assertEquals(2, this.screen.pendingSettingsCount());
        assertTrue(rows().contains(row("calnotix.diagnostics.doctor.benchmark.title",
                Component.translatable("calnotix.diagnostics.doctor.benchmark.baseline_staged"))));

        click("Apply");
        assertFalse(Initializer.CONFIG.indirectDraw);
        // Apply writes the config and, with the fresh benchmark as baseline, arms the session,
        // which then waits for an after-run.
        assertTrue(DoctorBenchmarkSession.hasBaseline());
        assertTrue(rows().containsAll(List.of(
                row("calnotix.diagnostics.doctor.stage.status", Component.translatable("calnotix.diagnostics.doctor.stage.applied")),
                row("calnotix.diagnostics.doctor.benchmark.title",
                        Component.translatable("calnotix.diagnostics.doctor.benchmark.awaiting_after")))), rows().toString());

        // A second benchmark under the applied settings and a reopened page turn the comparison
        // READY.
        benchmark();
        open();
        assertTrue(rows().contains(row("calnotix.diagnostics.doctor.benchmark.title",
                Component.translatable("calnotix.diagnostics.doctor.benchmark.ready"))), rows().toString());
    }

    private AbstractWidget find(String text) {
        List<Object[]> found = new ArrayList<>();
        collect(this.screen, null, found);
        return found.stream().map(entry -> (AbstractWidget) entry[0])
                .filter(widget -> widget.getMessage().getString().equals(text)).findFirst().orElseThrow();
    }

    @Test
    void editingADraftOrUndoDropsTheStagedPlan() throws Exception {
        open();
        // The staged row counts the plan's two settings.
        String staged = row("calnotix.diagnostics.doctor.staged.title",
                Component.translatable("calnotix.diagnostics.doctor.staged.count", 2));
        click("Preview");
        click("Stage");
        assertTrue(rows().contains(staged));
        click("Renderer");
        click("Adaptive Chunk Uploads: On");
        click("Diagnostics");
        assertFalse(rows().contains(staged));
        // Three settings are pending: the plan's two plus the manual Adaptive Chunk Uploads edit,
        // which also dropped the staged plan.
        assertEquals(3, this.screen.pendingSettingsCount());

        click("Undo");
        click("Preview");
        click("Stage");
        // Undo right after a fresh stage also drops the plan and reports the stage as reset, with
        // no drafts left.
        click("Undo");
        assertFalse(rows().contains(staged));
        assertTrue(rows().contains(row("calnotix.diagnostics.doctor.stage.status",
                Component.translatable("calnotix.diagnostics.doctor.stage.reset"))));
        assertEquals(0, this.screen.pendingSettingsCount());
    }

    private static DoctorAction.StageSettings action(String id, DoctorSettingChange... changes) {
        return new DoctorAction.StageSettings(id, List.of(changes));
    }

    @Test
    void stagingRefusesInvalidPendingStaleAndEmptyPlans() {
        // Render scale 75 and unique layer off are set before the screen is built, so its drafts
        // start from these values.
        Initializer.CONFIG.renderScale = 75;
        Initializer.CONFIG.uniqueOpaqueLayer = false;
        this.screen = new SettingsScreen(null);
        this.minecraft.setScreen(this.screen);
        String id = DoctorActionPolicy.CONSERVATIVE_RENDERING_ACTION;
        DoctorSettingChange indirect = new DoctorSettingChange(DoctorSetting.INDIRECT_DRAW, DoctorValue.of(true), DoctorValue.of(false));
        DoctorSettingChange unique = new DoctorSettingChange(DoctorSetting.UNIQUE_OPAQUE_LAYER, DoctorValue.of(true), DoctorValue.of(false));
        DoctorSettingChange scale = new DoctorSettingChange(DoctorSetting.RENDER_SCALE, DoctorValue.of(75), DoctorValue.of(100));
        DoctorSettingChange staleScale = new DoctorSettingChange(DoctorSetting.RENDER_SCALE, DoctorValue.of(50), DoctorValue.of(100));

        // Any action id other than the conservative-rendering one is refused.
        assertEquals(DoctorStageResult.INVALID_ACTION, this.screen.stage(action("other", indirect)));
        // A render-scale change from 100 to 50 is refused as INVALID_ACTION rather than
        // STALE_ASSESSMENT, even though its 100 also differs from the current 75.
        assertEquals(DoctorStageResult.INVALID_ACTION, this.screen.stage(action(id,
                new DoctorSettingChange(DoctorSetting.RENDER_SCALE, DoctorValue.of(100), DoctorValue.of(50)))));
        // staleScale expects 50 while the current value is 75, so the plan is out of date.
        assertEquals(DoctorStageResult.STALE_ASSESSMENT, this.screen.stage(action(id, indirect, staleScale)));
        // Unique opaque layer is already false, so a plan of just that change has nothing to
        // stage.
        assertEquals(DoctorStageResult.NO_CHANGES, this.screen.stage(action(id, unique)));
        assertEquals(0, this.screen.pendingSettingsCount());

        assertEquals(DoctorStageResult.STAGED, this.screen.stage(action(id, indirect, unique, scale)));
        assertEquals(Map.of(DoctorSetting.INDIRECT_DRAW, DoctorValue.of(false), DoctorSetting.UNIQUE_OPAQUE_LAYER,
                DoctorValue.of(false), DoctorSetting.RENDER_SCALE, DoctorValue.of(100)), this.screen.settingsSnapshot().values());
        // Only INDIRECT_DRAW and RENDER_SCALE become pending, because UNIQUE_OPAQUE_LAYER already
        // held its target.
        assertEquals(Set.of(DoctorSetting.INDIRECT_DRAW, DoctorSetting.RENDER_SCALE), this.screen.settingsSnapshot().pendingSettings());
        assertTrue(Initializer.CONFIG.indirectDraw, "staging only sets drafts");
        // With drafts pending from the staged plan, a further stage is refused.
        assertEquals(DoctorStageResult.PENDING_SETTINGS, this.screen.stage(action(id, indirect)));
    }
}
