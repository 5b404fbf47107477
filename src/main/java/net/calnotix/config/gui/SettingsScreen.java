/*
 * Settings screen with two tabs, the renderer options and the diagnostics page, over the renderer
 * page's option drafts. Widgets edit drafts through the options, and each edit runs onDraftEdited,
 * which refreshes option states and the Apply and Undo buttons. apply copies the drafts into
 * Initializer.CONFIG and saves it. As DoctorSettingsController, the screen lets the diagnostics
 * page read the three doctor-visible drafts through settingsSnapshot and write them through stage,
 * which refuses while any draft is pending. Tabs and buttons are rebuilt by layout on every init
 * and page switch.
 */
package net.calnotix.config.gui;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.calnotix.Initializer;
import net.calnotix.compat.doctor.DoctorAction;
import net.calnotix.compat.doctor.DoctorActionPolicy;
import net.calnotix.compat.doctor.DoctorSetting;
import net.calnotix.compat.doctor.DoctorSettingChange;
import net.calnotix.compat.doctor.DoctorSettingsSnapshot;
import net.calnotix.compat.doctor.DoctorValue;
import net.calnotix.config.Config;
import net.calnotix.config.RenderScale;
import net.calnotix.config.gui.page.DiagnosticsPageContent;
import net.calnotix.config.gui.page.DoctorSettingsController;
import net.calnotix.config.gui.page.DoctorStageResult;
import net.calnotix.config.gui.page.OptionPageContent;
import net.calnotix.config.gui.page.SettingsPageContent;
import net.calnotix.config.gui.widget.VAbstractWidget;
import net.calnotix.config.option.Option;
import net.calnotix.config.option.OptionKeys;
import net.calnotix.config.option.OptionPage;
import net.calnotix.config.option.RangeOption;
import net.calnotix.config.option.SwitchOption;
import net.calnotix.diagnostics.benchmark.MinecraftBenchmarkController;

/**
 * CalnoTix's settings: a tab per page, option drafts kept until Apply or Undo, and the staging
 * hook the Compatibility Doctor uses to queue its changes.
 */
public class SettingsScreen extends Screen implements DoctorSettingsController {
    /**
     * Page content starts below the title at y 8 and the tab row at y 22 to 42.
     */
    private static final int PAGE_TOP = 48;

    private final Screen parent;
    private final OptionPage rendererPage;
    private final DiagnosticsPageContent diagnostics;
    private final List<SettingsPageContent> pages;
    /**
     * Holds only the three settings the doctor may touch; the two chunk-upload options pass null
     * keys and are not mapped.
     */
    private final Map<DoctorSetting, Option<?>> doctorOptions = new EnumMap<>(DoctorSetting.class);
    private SettingsPageContent current;
    private Button applyButton;
    private Button undoButton;
    /**
     * False until the first init, so later inits can be told apart as resizes.
     */
    private boolean initialized;
    /**
     * Set by focusApplyControl and checked by mouseClicked after the click has been dispatched.
     */
    private boolean applyFocusRequested;

    public SettingsScreen(Screen parent) {
        super(Component.translatable("calnotix.options.title"));
        this.parent = parent;
        this.rendererPage = rendererPage(Initializer.CONFIG);
        // Every option reports edits here, which keeps the buttons and the diagnostics page in
        // step with the drafts.
        this.rendererPage.options().forEach(option -> option.setOnEdit(this::onDraftEdited));
        this.doctorOptions.put(DoctorSetting.INDIRECT_DRAW, this.rendererPage.option(OptionKeys.INDIRECT_DRAW));
        this.doctorOptions.put(DoctorSetting.UNIQUE_OPAQUE_LAYER, this.rendererPage.option(OptionKeys.UNIQUE_OPAQUE_LAYER));
        this.doctorOptions.put(DoctorSetting.RENDER_SCALE, this.rendererPage.option(OptionKeys.RENDER_SCALE));
        this.diagnostics = new DiagnosticsPageContent(this);
        this.pages = List.of(new OptionPageContent("calnotix:renderer", this.rendererPage), this.diagnostics);
        this.current = this.pages.getFirst();
    }

    private static OptionPage rendererPage(Config config) {
        // Each option starts from the current config value and gets a setter that writes back into
        // that same config; render scale and chunk uploads are clamped on the way in.
        return new OptionPage(Component.translatable("calnotix.options.page.renderer").getString(), List.of(
                new RangeOption(OptionKeys.RENDER_SCALE, "calnotix.options.render_scale", RenderScale.MIN, RenderScale.MAX,
                        config.renderScale, value -> Component.translatable("calnotix.options.percent", value),
                        value -> config.renderScale = RenderScale.clamp(value)),
                new SwitchOption(OptionKeys.INDIRECT_DRAW, "calnotix.options.indirect_draw", config.indirectDraw,
                        value -> config.indirectDraw = value),
                new SwitchOption(OptionKeys.UNIQUE_OPAQUE_LAYER, "calnotix.options.unique_opaque_layer",
                        config.uniqueOpaqueLayer, value -> config.uniqueOpaqueLayer = value),
                new SwitchOption(null, "calnotix.options.adaptive_chunk_uploads", config.adaptiveChunkUploads,
                        value -> config.adaptiveChunkUploads = value),
                new RangeOption(null, "calnotix.options.chunk_uploads_per_frame", 1, 16, config.chunkUploadsPerFrame,
                        value -> Component.literal(Integer.toString(value)),
                        value -> config.chunkUploadsPerFrame = Config.clampChunkUploadsPerFrame(value))));
    }

    /**
     * Runs again on resize; options and drafts live in this screen, so they survive it.
     */
    @Override
    protected void init() {
        boolean reinit = this.initialized;
        this.initialized = true;
        layout();
        // Only the first init announces the selected page; a resize keeps the page state and only
        // tells diagnostics that pending drafts survived.
        if (!reinit) {
            this.current.onSelected();
        } else if (hasPendingSettings()) {
            this.diagnostics.onOptionDraftsRestored();
        }
    }

    private void layout() {
        // Tabs share the width minus a 10-pixel margin on each side, capped at 120; for width 320
        // and two pages that is min(120, 150) = 120 per tab, centred from x 40.
        int tabWidth = Math.min(120, (this.width - 20) / this.pages.size());
        int tabX = (this.width - tabWidth * this.pages.size()) / 2;
        for (SettingsPageContent page : this.pages) {
            Button tab = addRenderableWidget(Button.builder(page.title(), button -> selectPage(page))
                    .bounds(tabX + 1, 22, tabWidth - 2, 20).build());
            // The selected tab is shown inactive.
            tab.active = page != this.current;
            tabX += tabWidth;
        }

        // Three buttons with 4-pixel gaps, centred: width 320 gives min(100, 96) = 96 and a first
        // button at 160 - 148 = 12, then 112 and 212.
        int buttonWidth = Math.min(100, (this.width - 20) / 3 - 4);
        int buttonX = this.width / 2 - (buttonWidth * 3 + 8) / 2;
        int buttonY = this.height - 26;
        this.undoButton = addRenderableWidget(Button.builder(Component.translatable("calnotix.options.undo"),
                button -> undo()).bounds(buttonX, buttonY, buttonWidth, 20).build());
        this.applyButton = addRenderableWidget(Button.builder(Component.translatable("calnotix.options.apply"),
                button -> apply()).bounds(buttonX + buttonWidth + 4, buttonY, buttonWidth, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("calnotix.options.done"),
                button -> onClose()).bounds(buttonX + 2 * (buttonWidth + 4), buttonY, buttonWidth, 20).build());

        // The page fills the area between the tabs and the button row, which sits 26 pixels above
        // the bottom.
        this.current.initialize(10, PAGE_TOP, this.width - 20, this.height - PAGE_TOP - 32, 24);
        // Added as a listener only, not as renderable, since render draws the page itself before
        // the buttons.
        addWidget(this.current.listener());
        updateButtons();
    }

    private void selectPage(SettingsPageContent page) {
        this.current = page;
        // Drops the old tabs, buttons and page listener. Focus is cleared so no removed widget
        // stays focused, then layout rebuilds with the new tab shown inactive.
        clearWidgets();
        setFocused(null);
        layout();
        page.onSelected();
    }

    @Override
    public void tick() {
        // Page availability and the Apply and Undo states are refreshed on every tick.
        this.current.updateAvailability();
        updateButtons();
    }

    private void updateButtons() {
        // Null before the first layout has created the buttons.
        if (this.applyButton == null) {
            return;
        }
        boolean pending = hasPendingSettings();
        this.applyButton.active = pending;
        this.undoButton.active = pending;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics);
        // Must come before the page render, which draws through VAbstractWidget.frameGraphics.
        VAbstractWidget.setFrameGraphics(graphics);
        this.current.render(graphics, mouseX, mouseY, partialTick);
        // super draws the tab and action buttons over the page content.
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 8, 0xFFFFFF);
        VAbstractWidget hovered = this.current.getHoveredWidget(mouseX, mouseY);
        if (hovered != null) {
            graphics.renderTooltip(this.font, this.font.split(hovered.getOption().tooltip(), 200), mouseX, mouseY);
        }
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }

    private void apply() {
        if (!hasPendingSettings()) {
            return;
        }
        // The diagnostics page hears of the apply before any option changes, and again after the
        // save.
        this.diagnostics.beforeSettingsApplied();
        Config config = Initializer.CONFIG;
        // A preset owns these two switches; changing either makes the settings custom.
        boolean leavesPreset = this.doctorOptions.get(DoctorSetting.INDIRECT_DRAW).isPending()
                || this.doctorOptions.get(DoctorSetting.UNIQUE_OPAQUE_LAYER).isPending();
        // Pending state is read above, before the options apply, so it reflects the edits now
        // being written.
        this.rendererPage.options().forEach(Option::apply);
        if (leavesPreset) {
            config.performancePreset = 0;
        }
        // One save after all options have written their values.
        config.save();
        this.diagnostics.onSettingsApplied();
        draftsChanged();
    }

    private void undo() {
        this.rendererPage.options().forEach(Option::undo);
        // The diagnostics page is told the drafts were reset, then the buttons and option states
        // refresh.
        this.diagnostics.onSettingsReset();
        draftsChanged();
    }

    private void onDraftEdited() {
        draftsChanged();
        // Manual edits arrive here; stage calls draftsChanged directly instead.
        this.diagnostics.onDoctorDraftInvalidated();
    }

    private void draftsChanged() {
        this.rendererPage.updateOptionStates();
        updateButtons();
    }

    @Override
    public DoctorSettingsSnapshot settingsSnapshot() {
        Map<DoctorSetting, DoctorValue> values = new EnumMap<>(DoctorSetting.class);
        Set<DoctorSetting> pending = EnumSet.noneOf(DoctorSetting.class);
        this.doctorOptions.forEach((setting, option) -> {
            // Switch drafts are Boolean; any other draft is cast to Integer, which holds for the
            // render-scale range option.
            values.put(setting, option.getDraft() instanceof Boolean flag
                    ? DoctorValue.of(flag) : DoctorValue.of((Integer) option.getDraft()));
            if (option.isPending()) {
                pending.add(setting);
            }
        });
        return new DoctorSettingsSnapshot(values, pending);
    }

    /**
     * A change whose setting already holds the target is skipped; any other change must still find
     * its expected value, or nothing is staged.
     */
    @Override
    public DoctorStageResult stage(DoctorAction.StageSettings action) {
        // The checks run in order: policy, no pending user drafts, every setting available, then
        // the per-change values. Nothing is written until every change has passed.
        if (!DoctorActionPolicy.isAllowed(action)) {
            return DoctorStageResult.INVALID_ACTION;
        }
        // Refuses while the user has unapplied edits, so staged values never mix with them.
        if (hasPendingSettings()) {
            return DoctorStageResult.PENDING_SETTINGS;
        }
        DoctorSettingsSnapshot snapshot = settingsSnapshot();
        if (!action.changes().stream().allMatch(change -> snapshot.isAvailable(change.setting()))) {
            return DoctorStageResult.OPTION_UNAVAILABLE;
        }
        List<DoctorSettingChange> changes = new ArrayList<>();
        for (DoctorSettingChange change : action.changes()) {
            DoctorValue current = snapshot.value(change.setting()).orElseThrow();
            // With expected 100 and target 75, a draft of 75 is skipped, a draft of 100 is queued,
            // and a draft of 90 returns STALE_ASSESSMENT with no draft touched.
            if (current.equals(change.targetValue())) {
                continue;
            }
            if (!current.equals(change.expectedValue())) {
                return DoctorStageResult.STALE_ASSESSMENT;
            }
            changes.add(change);
        }
        // If every change already holds its target, there is nothing to stage.
        if (changes.isEmpty()) {
            return DoctorStageResult.NO_CHANGES;
        }
        // Drafts are set only after the loop, so a stale change never leaves a partial stage.
        changes.forEach(change -> setDraft(this.doctorOptions.get(change.setting()), change.targetValue()));
        draftsChanged();
        return DoctorStageResult.STAGED;
    }

    private static <T> void setDraft(Option<T> option, DoctorValue value) {
        // Class.cast throws ClassCastException if the doctor value's type differs from the option
        // key's type.
        option.setDraft(option.key().type().cast(value.rawValue()));
    }

    @Override
    public boolean hasPendingSettings() {
        return pendingSettingsCount() > 0;
    }

    @Override
    public int pendingSettingsCount() {
        // Counts all five renderer options, including the two the doctor cannot see.
        return (int) this.rendererPage.options().stream().filter(Option::isPending).count();
    }

    @Override
    public long contextToken() {
        return MinecraftBenchmarkController.worldSessionId(this.minecraft);
    }

    @Override
    public void focusApplyControl() {
        // The flag lets mouseClicked reapply this focus after the click changes focus itself.
        this.applyFocusRequested = true;
        setFocused(this.applyButton);
    }

    /**
     * A click ends by focusing the child it hit; a Stage click hands focus on to Apply after that.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Cleared first, so only a request made during this click counts.
        this.applyFocusRequested = false;
        boolean handled = super.mouseClicked(mouseX, mouseY, button);
        if (this.applyFocusRequested) {
            setFocused(this.applyButton);
        }
        return handled;
    }
}
