/*
 * Builds the diagnostics settings page. It captures a compatibility snapshot and lays it out as a
 * scrolling list of label/value rows grouped under bold section headers, with buttons to refresh,
 * copy the text report, start a benchmark, and preview or stage doctor recommendations. All
 * visible state lives in fields: capture() fills the snapshot, assessment and report, and every
 * button callback changes fields and then calls rebuildRows(), which regenerates every row from
 * scratch. The surrounding settings screen drives doctor staging through beforeSettingsApplied,
 * onSettingsApplied, onSettingsReset, onDoctorDraftInvalidated and onOptionDraftsRestored, which
 * decide whether a before/after benchmark comparison gets armed. DiagnosticsList keeps scroll
 * position and focus across rebuilds by matching row focus keys.
 */
package net.calnotix.config.gui.page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.calnotix.compat.CompatReport;
import net.calnotix.compat.diagnostics.CompatDiagnosticsService;
import net.calnotix.compat.diagnostics.CompatDiagnosticsSnapshot;
import net.calnotix.compat.diagnostics.DiagnosticsSeverity;
import net.calnotix.compat.diagnostics.ModDiagnostic;
import net.calnotix.compat.diagnostics.RenderPathDiagnostic;
import net.calnotix.compat.diagnostics.RuntimeFlagDiagnostic;
import net.calnotix.compat.diagnostics.RuntimeFlagsDiagnostic;
import net.calnotix.compat.diagnostics.SessionIssueDiagnostic;
import net.calnotix.compat.diagnostics.SessionIssueType;
import net.calnotix.compat.diagnostics.SystemDiagnostic;
import net.calnotix.compat.diagnostics.VersionStatus;
import net.calnotix.compat.doctor.CompatibilityDoctor;
import net.calnotix.compat.doctor.DoctorAction;
import net.calnotix.compat.doctor.DoctorAssessment;
import net.calnotix.compat.doctor.DoctorBenchmarkComparison;
import net.calnotix.compat.doctor.DoctorBenchmarkEvaluation;
import net.calnotix.compat.doctor.DoctorBenchmarkSession;
import net.calnotix.compat.doctor.DoctorBenchmarkStatus;
import net.calnotix.compat.doctor.DoctorRecommendation;
import net.calnotix.compat.doctor.DoctorSetting;
import net.calnotix.compat.doctor.DoctorSettingChange;
import net.calnotix.compat.doctor.DoctorSettingsSnapshot;
import net.calnotix.compat.doctor.DoctorValue;
import net.calnotix.diagnostics.benchmark.BenchmarkResult;
import net.calnotix.diagnostics.benchmark.MinecraftBenchmarkController;

public final class DiagnosticsPageContent implements SettingsPageContent {
    public static final String PAGE_ID = "calnotix:diagnostics";

    private final Minecraft minecraft;
    private final DoctorSettingsController doctorSettings;
    /**
     * Stays null until initialize runs, so rebuildRows does nothing before the page has been laid
     * out.
     */
    private DiagnosticsList list;
    /**
     * Null until the first capture, which happens on selection or on the first copy; while it is
     * null the list shows only a single placeholder row.
     */
    private CompatDiagnosticsSnapshot snapshot;
    private DoctorAssessment doctorAssessment;
    /**
     * The one recommendation action whose setting changes are expanded, matched by id. Only one
     * action can be previewed at a time.
     */
    private DoctorAction.StageSettings previewedDoctorAction;
    /**
     * Set only when doctorSettings.stage reports STAGED. While it is non-null, no recommendation
     * shows preview or stage buttons, and the benchmark status describes the staged baseline
     * instead of evaluating the session.
     */
    private PendingDoctorPlan pendingDoctorPlan;
    /**
     * Recorded by beforeSettingsApplied and read by onSettingsApplied, so the staged draft is
     * compared before the apply changes the pending settings.
     */
    private boolean doctorPlanConfirmedForApply;
    private String reportText = "";
    private Component feedback = Component.empty();
    private Component doctorFeedback = Component.empty();
    /**
     * A fresh button is created on every rebuild. updateAvailability only acts on the current one
     * and returns early while this is null.
     */
    private Button benchmarkButton;
    /**
     * Last availability applied to the button's tooltip, so the tooltip is replaced only when the
     * state changes. rebuildRows resets it to null so that each new button gets its tooltip.
     */
    private Availability availability;
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean narrow;

    public DiagnosticsPageContent(DoctorSettingsController doctorSettings) {
        this.minecraft = Minecraft.getInstance();
        this.doctorSettings = Objects.requireNonNull(doctorSettings, "doctorSettings");
    }

    @Override
    public String id() {
        return PAGE_ID;
    }

    @Override
    public Component title() {
        return Component.translatable("calnotix.diagnostics.title");
    }

    @Override
    public void initialize(int x, int y, int width, int height, int itemHeight) {
        this.x = x;
        this.y = y;
        // Width and height are clamped to at least 120 by 40, but narrow is tested on the raw
        // width. A requested width of 500 therefore gives a narrow layout with 36-pixel rows, so
        // each value drops onto a second line under its label.
        this.width = Math.max(120, width);
        this.height = Math.max(40, height);
        this.narrow = width < 520;
        this.list = new DiagnosticsList(this.minecraft, this.width, this.height, this.y, this.narrow ? 36 : 24);
        this.list.setX(this.x);
        // If a snapshot was captured before a re-layout, its rows reappear at the new size;
        // otherwise the placeholder is shown.
        rebuildRows();
    }

    @Override
    public SettingsPageListener listener() {
        return list;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        list.render(graphics, mouseX, mouseY, delta);
    }

    /**
     * Each time the page is selected, a fresh snapshot and assessment are taken, so the rows
     * reflect the current world and settings.
     */
    @Override
    public void onSelected() {
        capture();
    }

    /**
     * Checks run in priority order: no world, then pending settings, then a running benchmark. For
     * example, with a world loaded, settings pending and a benchmark running, the state is
     * PENDING_SETTINGS.
     */
    @Override
    public void updateAvailability() {
        if (benchmarkButton == null) {
            return;
        }

        boolean worldAvailable = minecraft.level != null && minecraft.player != null;
        boolean settingsPending = doctorSettings.hasPendingSettings();
        boolean benchmarkRunning = MinecraftBenchmarkController.isActive();
        Availability state = !worldAvailable
                ? Availability.NO_WORLD
                : settingsPending
                ? Availability.PENDING_SETTINGS
                : benchmarkRunning ? Availability.ALREADY_RUNNING : Availability.AVAILABLE;
        // The active flag is refreshed on every call, but the tooltip below is rebuilt only when
        // the state differs from the cached one.
        benchmarkButton.active = state == Availability.AVAILABLE;
        if (state == availability) {
            return;
        }

        availability = state;
        if (state == Availability.NO_WORLD) {
            benchmarkButton.setTooltip(Tooltip.create(
                    Component.translatable("calnotix.diagnostics.benchmark.unavailable.world")));
        } else if (state == Availability.PENDING_SETTINGS) {
            benchmarkButton.setTooltip(Tooltip.create(
                    Component.translatable("calnotix.diagnostics.benchmark.unavailable.pending")));
        } else if (state == Availability.ALREADY_RUNNING) {
            benchmarkButton.setTooltip(Tooltip.create(
                    Component.translatable("calnotix.diagnostics.benchmark.unavailable.running")));
        } else {
            benchmarkButton.setTooltip(Tooltip.create(
                    Component.translatable("calnotix.diagnostics.benchmark.tooltip")));
        }
    }

    public CompatDiagnosticsSnapshot snapshot() {
        return snapshot;
    }

    public String reportText() {
        return reportText;
    }

    /**
     * Order matters. The new snapshot is stored first, so the reassessment inside an invalidation
     * uses it. The pending plan is validated before the final assess, so a plan that no longer
     * matches the draft is dropped before rows are built.
     */
    private void capture() {
        snapshot = CompatDiagnosticsService.capture();
        boolean invalidatedDraft = validatePendingDoctorPlan();
        doctorAssessment = CompatibilityDoctor.assess(snapshot, doctorSettings.settingsSnapshot());
        reportText = CompatReport.format(snapshot);
        feedback = Component.empty();
        // Clears the expanded preview because the new assessment may no longer contain that
        // action.
        previewedDoctorAction = null;
        // Doctor feedback is kept while a plan is staged, or when validation just dropped one, so
        // the staged or draft-modified message survives a refresh.
        if (pendingDoctorPlan == null && !invalidatedDraft) {
            doctorFeedback = Component.empty();
        }
        rebuildRows();
    }

    private void copyReport() {
        // Captures lazily, so the copied text always comes from an actual capture rather than the
        // field's initial value.
        if (snapshot == null) {
            capture();
        }
        minecraft.keyboardHandler.setClipboard(reportText);
        feedback = Component.translatable("calnotix.diagnostics.action.copy.success");
        rebuildRows();
    }

    /**
     * Checks for pending settings before asking the controller, because the controller call itself
     * does not take the settings draft into account. For any result other than UNAVAILABLE or
     * ALREADY_RUNNING, feedback is left unchanged and no rebuild happens here.
     */
    private void startBenchmark() {
        if (doctorSettings.hasPendingSettings()) {
            feedback = Component.translatable("calnotix.diagnostics.benchmark.unavailable.pending");
            rebuildRows();
            return;
        }

        MinecraftBenchmarkController.StartResult result = MinecraftBenchmarkController.start(minecraft);
        if (result == MinecraftBenchmarkController.StartResult.UNAVAILABLE) {
            feedback = Component.translatable("calnotix.diagnostics.benchmark.unavailable.world");
            rebuildRows();
        } else if (result == MinecraftBenchmarkController.StartResult.ALREADY_RUNNING) {
            feedback = Component.translatable("calnotix.diagnostics.benchmark.unavailable.running");
            rebuildRows();
        }
    }

    /**
     * Drops any preview and staged plan. The reset message is shown only when a staged plan was
     * actually discarded; otherwise the doctor feedback is cleared.
     */
    public void onSettingsReset() {
        boolean discardedDoctorPlan = pendingDoctorPlan != null;
        previewedDoctorAction = null;
        pendingDoctorPlan = null;
        doctorPlanConfirmedForApply = false;
        doctorFeedback = discardedDoctorPlan
                ? Component.translatable("calnotix.diagnostics.doctor.stage.reset")
                : Component.empty();
        reassessDoctor();
        rebuildRows();
    }

    /**
     * Called after the settings screen applies the draft. With a staged plan, it arms a benchmark
     * comparison session only when the plan was confirmed beforehand, the applied settings still
     * match its expected values, and a baseline run exists. Otherwise the session is cleared.
     * Without a staged plan, any existing session is invalidated because settings changed outside
     * the doctor.
     */
    public void onSettingsApplied() {
        previewedDoctorAction = null;
        if (pendingDoctorPlan != null) {
            boolean armed = false;
            boolean exactPreviewedApply = doctorPlanConfirmedForApply
                    && doctorSettings.settingsSnapshot().matchesExpected(
                            pendingDoctorPlan.expectedSettings().values());
            if (exactPreviewedApply && pendingDoctorPlan.baseline().isPresent()) {
                // The session records the baseline, the expected and changed settings, the world
                // context token, the latest issued run id and a capture fingerprint. It is armed
                // only if arm returns true.
                armed = DoctorBenchmarkSession.arm(pendingDoctorPlan.baseline().orElseThrow(),
                        pendingDoctorPlan.expectedSettings(),
                        pendingDoctorPlan.changedSettings(),
                        pendingDoctorPlan.contextToken(),
                        MinecraftBenchmarkController.latestIssuedRunId(),
                        MinecraftBenchmarkController.captureFingerprint(minecraft));
            } else if (!exactPreviewedApply || pendingDoctorPlan.baseline().isEmpty()) {
                DoctorBenchmarkSession.clear();
            }
            // Feedback mapping: the draft was modified or not confirmed gives applied_modified;
            // armed gives applied; a baseline exists but arming was refused gives
            // applied_baseline_invalid; otherwise applied_no_baseline.
            doctorFeedback = Component.translatable(!exactPreviewedApply
                    ? "calnotix.diagnostics.doctor.stage.applied_modified"
                    : armed
                    ? "calnotix.diagnostics.doctor.stage.applied"
                    : pendingDoctorPlan.baseline().isPresent()
                    ? "calnotix.diagnostics.doctor.stage.applied_baseline_invalid"
                    : "calnotix.diagnostics.doctor.stage.applied_no_baseline");
            pendingDoctorPlan = null;
            doctorPlanConfirmedForApply = false;
        } else {
            DoctorBenchmarkSession.invalidate();
        }
        reassessDoctor();
        rebuildRows();
    }

    /**
     * Without a snapshot there is nothing to assess, so the previous assessment, possibly null, is
     * kept.
     */
    private void reassessDoctor() {
        if (snapshot != null) {
            doctorAssessment = CompatibilityDoctor.assess(snapshot, doctorSettings.settingsSnapshot());
        }
    }

    /**
     * Must run before the apply commits the draft. The match check compares the pending-settings
     * count, which would already have changed after the apply.
     */
    public void beforeSettingsApplied() {
        doctorPlanConfirmedForApply = pendingDoctorPlan != null && pendingDoctorPlanMatchesDraft();
    }

    /**
     * Called when the user edits settings after staging. It discards the plan and tells the user
     * why, but only if a plan was staged, so unrelated edits produce no message.
     */
    public void onDoctorDraftInvalidated() {
        if (pendingDoctorPlan == null) {
            return;
        }
        previewedDoctorAction = null;
        pendingDoctorPlan = null;
        doctorPlanConfirmedForApply = false;
        doctorFeedback = Component.translatable("calnotix.diagnostics.doctor.stage.draft_modified");
        reassessDoctor();
        rebuildRows();
    }

    public void onOptionDraftsRestored() {
        validatePendingDoctorPlan();
        reassessDoctor();
        rebuildRows();
    }

    /**
     * Returns true when it discarded the plan. capture uses this to keep the draft-modified
     * message visible instead of clearing it.
     */
    private boolean validatePendingDoctorPlan() {
        if (pendingDoctorPlan != null && !pendingDoctorPlanMatchesDraft()) {
            onDoctorDraftInvalidated();
            return true;
        }
        return false;
    }

    /**
     * Both checks are needed: the draft must hold exactly as many pending settings as the plan
     * changed, and the current values must equal the expected ones. For example, if a plan changed
     * two settings and the user also edited a third, the count becomes 3 against 2, so the plan no
     * longer matches.
     */
    private boolean pendingDoctorPlanMatchesDraft() {
        return pendingDoctorPlan != null
                && doctorSettings.pendingSettingsCount() == pendingDoctorPlan.changedSettings().size()
                && doctorSettings.settingsSnapshot().matchesExpected(
                        pendingDoctorPlan.expectedSettings().values());
    }

    /**
     * Rebuilds every row in a fixed order: overall status and actions, doctor, benchmark, system,
     * mods, render paths, session issues, and advanced flags. setRows then restores scroll and
     * focus.
     */
    private void rebuildRows() {
        if (list == null) {
            return;
        }
        List<DiagnosticsRow> rows = new ArrayList<>();
        if (snapshot == null) {
            rows.add(textRow(Component.translatable("calnotix.diagnostics.empty"),
                    Component.empty(), DiagnosticsSeverity.NOTICE, false));
            list.setRows(rows);
            return;
        }

        rows.add(section("calnotix.diagnostics.section.overall"));
        rows.add(textRow(Component.translatable("calnotix.diagnostics.overall.status"),
                enumValue("severity", snapshot.severity()), snapshot.severity(), false));
        rows.add(textRow(Component.translatable("calnotix.diagnostics.overall.counts"),
                Component.translatable(
                        "calnotix.diagnostics.overall.counts.value",
                        snapshot.mods().size(),
                        snapshot.count(DiagnosticsSeverity.WARNING),
                        snapshot.count(DiagnosticsSeverity.INCOMPATIBLE)),
                snapshot.severity(), false));
        rows.add(textRow(Component.translatable("calnotix.diagnostics.overall.captured"),
                Component.literal(snapshot.capturedAt().toString()), DiagnosticsSeverity.HEALTHY, false));
        Button refresh = button("calnotix.diagnostics.action.refresh", ignored -> capture());
        Button copy = button("calnotix.diagnostics.action.copy", ignored -> copyReport());
        rows.add(actionRow(refresh, copy));
        // The action result row appears only when feedback holds text, for example after a copy or
        // a refused benchmark start.
        if (!feedback.getString().isEmpty()) {
            rows.add(textRow(Component.translatable("calnotix.diagnostics.action.result"),
                    feedback, DiagnosticsSeverity.HEALTHY, false));
        }

        addDoctorRows(rows);

        rows.add(section("calnotix.diagnostics.section.benchmark"));
        rows.add(textRow(Component.translatable("calnotix.diagnostics.benchmark.state"),
                enumValue("benchmark.state", MinecraftBenchmarkController.state(minecraft)),
                DiagnosticsSeverity.HEALTHY, false));
        // The label switches to run-again once the snapshot holds a benchmark result. Because the
        // default focus key is built from the label, focus on this row is not restored across that
        // change.
        benchmarkButton = button(snapshot.latestBenchmark().isPresent()
                        ? "calnotix.diagnostics.benchmark.run_again"
                        : "calnotix.diagnostics.benchmark.run",
                ignored -> startBenchmark());
        // Clearing the cached state before calling updateAvailability forces the new button to
        // receive both its active flag and its tooltip.
        availability = null;
        rows.add(actionRow(benchmarkButton));
        updateAvailability();
        snapshot.latestBenchmark().ifPresent(result -> addBenchmarkRows(rows, result));

        rows.add(section("calnotix.diagnostics.section.system"));
        SystemDiagnostic system = snapshot.system();
        rows.add(valueRow("calnotix.diagnostics.system.calnotix", system.calnoTixVersion()));
        rows.add(valueRow("calnotix.diagnostics.system.minecraft", system.minecraftVersion()));
        rows.add(valueRow("calnotix.diagnostics.system.neoforge", system.neoForgeVersion()));
        rows.add(valueRow("calnotix.diagnostics.system.gpu", system.gpu()));
        rows.add(valueRow("calnotix.diagnostics.system.vendor", system.gpuVendor()));
        rows.add(valueRow("calnotix.diagnostics.system.driver", system.driverVersion()));
        rows.add(valueRow("calnotix.diagnostics.system.vulkan", system.vulkanVersion()));
        rows.add(valueRow("calnotix.diagnostics.system.cpu", system.cpu()));
        rows.add(valueRow("calnotix.diagnostics.system.java", system.javaVersion()));
        rows.add(valueRow("calnotix.diagnostics.system.os", system.operatingSystem() + " / " + system.architecture()));

        rows.add(section("calnotix.diagnostics.section.mods"));
        // Only mods flagged as compatibility-relevant get rows; the overall count row above still
        // uses the full mod list size.
        List<ModDiagnostic> relevantMods = snapshot.mods().stream()
                .filter(ModDiagnostic::compatibilityRelevant)
                .toList();
        if (relevantMods.isEmpty()) {
            rows.add(textRow(Component.translatable("calnotix.diagnostics.mods.none"),
                    Component.translatable("calnotix.diagnostics.mods.none.value"),
                    DiagnosticsSeverity.HEALTHY, false));
        } else {
            for (ModDiagnostic mod : relevantMods) {
                // When the version mismatches and an expected prefix is known, that prefix is
                // shown in place of the plain status text.
                Component verification = mod.versionStatus() == VersionStatus.VERSION_MISMATCH
                        && !mod.expectedVersionPrefix().isEmpty()
                        ? Component.translatable("calnotix.diagnostics.version.version_mismatch_expected",
                        mod.expectedVersionPrefix())
                        : enumValue("version", mod.versionStatus());
                Component value = Component.translatable(
                        "calnotix.diagnostics.mod.value",
                        mod.version(),
                        enumValue("category", mod.category()),
                        enumValue("mode", mod.policyMode()),
                        verification);
                rows.add(textRow(Component.literal(mod.displayName() + " [" + mod.id() + "]"),
                        value, mod.severity(), false));
            }
        }

        rows.add(section("calnotix.diagnostics.section.paths"));
        for (RenderPathDiagnostic path : snapshot.renderPaths()) {
            rows.add(textRow(enumValue("path", path.path()),
                    Component.translatable(
                            "calnotix.diagnostics.path.value",
                            path.owner(),
                            enumValue("mode", path.mode()),
                            Component.translatable(path.active()
                                    ? "calnotix.diagnostics.status.active"
                                    : "calnotix.diagnostics.status.inactive")),
                    path.severity(), false));
        }

        rows.add(section("calnotix.diagnostics.section.session"));
        if (snapshot.sessionIssues().isEmpty()) {
            rows.add(textRow(Component.translatable("calnotix.diagnostics.session.none"),
                    Component.translatable("calnotix.diagnostics.session.none.value"),
                    DiagnosticsSeverity.HEALTHY, false));
        } else {
            for (SessionIssueDiagnostic issue : snapshot.sessionIssues()) {
                // A truncated issue shows how many issues were omitted, a missing mod inventory
                // shows a fixed message, and any other issue shows its key verbatim.
                Component value = issue.truncated()
                        ? Component.translatable("calnotix.diagnostics.session.truncated",
                        issue.omittedCount())
                        : issue.type() == SessionIssueType.MOD_INVENTORY_UNAVAILABLE
                        ? Component.translatable(
                        "calnotix.diagnostics.issue.mod_inventory_unavailable.value")
                        : Component.literal(issue.key());
                rows.add(textRow(enumValue("issue", issue.type()), value, issue.severity(), false));
            }
        }

        rows.add(section("calnotix.diagnostics.section.advanced"));
        RuntimeFlagsDiagnostic flags = snapshot.runtimeFlags();
        rows.add(flagRow("calnotix.diagnostics.flag.diagnostics", flags.diagnostics()));
        rows.add(flagRow("calnotix.diagnostics.flag.hud_trace", flags.hudTrace()));
        rows.add(flagRow("calnotix.diagnostics.flag.profiling_mixins", flags.profilingMixins()));
        rows.add(flagRow("calnotix.diagnostics.flag.debug_mixins", flags.debugMixins()));
        list.setRows(rows);
    }

    /**
     * Builds the doctor section: a summary, any staged-plan feedback and rows, one block per
     * recommendation numbered from 1 in list order, and the benchmark comparison rows.
     */
    private void addDoctorRows(List<DiagnosticsRow> rows) {
        rows.add(section("calnotix.diagnostics.doctor.section"));
        // The summary takes its colour from the first recommendation's severity and falls back to
        // a healthy clean message when there is no assessment or it is empty.
        if (doctorAssessment == null || doctorAssessment.recommendations().isEmpty()) {
            rows.add(textRow(Component.translatable("calnotix.diagnostics.doctor.summary"),
                    Component.translatable("calnotix.diagnostics.doctor.summary.clean"),
                    DiagnosticsSeverity.HEALTHY, false));
        } else {
            rows.add(textRow(Component.translatable("calnotix.diagnostics.doctor.summary"),
                    Component.translatable("calnotix.diagnostics.doctor.summary.recommendations",
                            doctorAssessment.recommendations().size()),
                    doctorAssessment.recommendations().getFirst().severity(), false));
        }

        if (!doctorFeedback.getString().isEmpty()) {
            rows.add(textRow(Component.translatable("calnotix.diagnostics.doctor.stage.status"),
                    doctorFeedback, DiagnosticsSeverity.NOTICE, false));
        }
        if (pendingDoctorPlan != null) {
            addStagedDoctorPlanRows(rows, pendingDoctorPlan.action());
        }

        if (doctorAssessment != null) {
            int priority = 1;
            for (DoctorRecommendation recommendation : doctorAssessment.recommendations()) {
                // Translation keys come from lowercased enum names. A rule constant FOO_BAR, for
                // example, reads calnotix.diagnostics.doctor.rule.foo_bar.title and .advice.
                String rule = recommendation.rule().name().toLowerCase(Locale.ROOT);
                Component title = Component.translatable("calnotix.diagnostics.doctor.rule." + rule + ".title");
                rows.add(textRow(Component.translatable("calnotix.diagnostics.doctor.priority", priority, title),
                        doctorSubjects(recommendation), recommendation.severity(), false));
                rows.add(textRow(Component.translatable("calnotix.diagnostics.doctor.recommendation"),
                        Component.translatable("calnotix.diagnostics.doctor.rule." + rule + ".advice"),
                        recommendation.severity(), false));
                rows.add(textRow(Component.translatable("calnotix.diagnostics.doctor.assessment"),
                        doctorRecommendationDetails(recommendation), DiagnosticsSeverity.NOTICE, false));
                // Only recommendations that carry a staged settings action get preview or stage
                // controls.
                recommendation.stagedAction().ifPresent(action -> addDoctorActionRows(rows, action));
                priority++;
            }
        }

        addDoctorBenchmarkRows(rows);
    }

    /**
     * Shows each staged change as the expected value followed by the target value, taken from the
     * plan's own action rather than the current recommendations.
     */
    private void addStagedDoctorPlanRows(List<DiagnosticsRow> rows, DoctorAction.StageSettings action) {
        rows.add(textRow(Component.translatable("calnotix.diagnostics.doctor.staged.title"),
                Component.translatable("calnotix.diagnostics.doctor.staged.count", action.changes().size()),
                DiagnosticsSeverity.NOTICE, false));
        for (DoctorSettingChange change : action.changes()) {
            rows.add(textRow(Component.translatable("calnotix.diagnostics.doctor.setting."
                            + change.setting().name().toLowerCase(Locale.ROOT)),
                    Component.translatable("calnotix.diagnostics.doctor.preview.change",
                            doctorValue(change.expectedValue(), change.setting()),
                            doctorValue(change.targetValue(), change.setting())),
                    DiagnosticsSeverity.NOTICE, false));
        }
    }

    /**
     * Fills the assessment template with confidence, performance impact, visual impact and whether
     * a restart is needed, each through an enum-derived translation key.
     */
    private static Component doctorRecommendationDetails(DoctorRecommendation recommendation) {
        return Component.translatable(
                "calnotix.diagnostics.doctor.assessment.value",
                Component.translatable("calnotix.diagnostics.doctor.confidence."
                        + recommendation.confidence().name().toLowerCase(Locale.ROOT)),
                Component.translatable("calnotix.diagnostics.doctor.impact."
                        + recommendation.impact().performance().name().toLowerCase(Locale.ROOT)),
                Component.translatable("calnotix.diagnostics.doctor.impact."
                        + recommendation.impact().visualQuality().name().toLowerCase(Locale.ROOT)),
                Component.translatable(recommendation.impact().restartRequired()
                        ? "calnotix.diagnostics.doctor.restart.yes"
                        : "calnotix.diagnostics.doctor.restart.no"));
    }

    /**
     * Returns nothing while a plan is staged, so only one plan can be pending. Both the collapsed
     * and expanded button rows share the key doctor-action plus the id, so keyboard focus stays on
     * this row when preview is toggled.
     */
    private void addDoctorActionRows(List<DiagnosticsRow> rows, DoctorAction.StageSettings action) {
        if (pendingDoctorPlan != null) {
            return;
        }
        if (previewedDoctorAction == null || !previewedDoctorAction.id().equals(action.id())) {
            Button preview = button("calnotix.diagnostics.doctor.action.preview", ignored -> {
                previewedDoctorAction = action;
                doctorFeedback = Component.empty();
                rebuildRows();
            });
            rows.add(actionRow("doctor-action:" + action.id(), preview));
            return;
        }

        rows.add(textRow(Component.translatable("calnotix.diagnostics.doctor.preview.title"),
                Component.translatable("calnotix.diagnostics.doctor.preview.count", action.changes().size()),
                DiagnosticsSeverity.NOTICE, false));
        for (DoctorSettingChange change : action.changes()) {
            rows.add(textRow(Component.translatable("calnotix.diagnostics.doctor.setting."
                            + change.setting().name().toLowerCase(Locale.ROOT)),
                    Component.translatable("calnotix.diagnostics.doctor.preview.change",
                            doctorValue(change.expectedValue(), change.setting()),
                            doctorValue(change.targetValue(), change.setting())),
                    DiagnosticsSeverity.NOTICE, false));
        }
        Button stage = button("calnotix.diagnostics.doctor.action.stage",
                ignored -> stageDoctorAction(action));
        // Staging is blocked while the draft already has other pending settings, so a staged plan
        // never mixes with unrelated edits. The tooltip explains why the button is disabled.
        stage.active = !doctorSettings.hasPendingSettings();
        if (!stage.active) {
            stage.setTooltip(Tooltip.create(Component.translatable(
                    "calnotix.diagnostics.doctor.stage.blocked.pending")));
        }
        Button cancel = button("calnotix.diagnostics.doctor.action.cancel", ignored -> {
            previewedDoctorAction = null;
            doctorFeedback = Component.empty();
            rebuildRows();
        });
        rows.add(actionRow("doctor-action:" + action.id(), stage, cancel));
        rows.add(textRow(Component.translatable("calnotix.diagnostics.doctor.preview.scope"),
                Component.translatable("calnotix.diagnostics.doctor.preview.scope.value"),
                DiagnosticsSeverity.NOTICE, false));
    }

    /**
     * Computes the expected settings before staging. If withChanges throws IllegalStateException,
     * the assessment is treated as stale and nothing is staged.
     */
    private void stageDoctorAction(DoctorAction.StageSettings action) {
        DoctorSettingsSnapshot before = doctorSettings.settingsSnapshot();
        DoctorSettingsSnapshot expected;
        try {
            expected = before.withChanges(action.changes());
        } catch (IllegalStateException exception) {
            doctorFeedback = Component.translatable("calnotix.diagnostics.doctor.stage.result.stale_assessment");
            previewedDoctorAction = null;
            rebuildRows();
            return;
        }
        DoctorStageResult result = doctorSettings.stage(action);
        if (result == DoctorStageResult.STAGED) {
            long contextToken = doctorSettings.contextToken();
            // A baseline is kept only if the latest benchmark is not stale, has a positive run id,
            // and was recorded in the same world session as the current context token. Otherwise
            // the plan is staged with an empty baseline.
            Optional<BenchmarkResult> baseline = snapshot.latestBenchmark()
                    .filter(value -> !snapshot.benchmarkIsStale(value))
                    .filter(value -> value.runId() > 0L)
                    .filter(value -> value.worldSessionId() == contextToken);
            EnumSet<DoctorSetting> changedSettings = EnumSet.noneOf(DoctorSetting.class);
            action.changes().forEach(change -> changedSettings.add(change.setting()));
            pendingDoctorPlan = new PendingDoctorPlan(action, baseline, expected, changedSettings, contextToken);
            doctorPlanConfirmedForApply = false;
            doctorFeedback = Component.translatable("calnotix.diagnostics.doctor.stage.success",
                    action.changes().size());
        } else {
            // Any other stage result is reported through a key built from its lowercased name.
            doctorFeedback = Component.translatable("calnotix.diagnostics.doctor.stage.result."
                    + result.name().toLowerCase(Locale.ROOT));
        }
        previewedDoctorAction = null;
        rebuildRows();
        // Apply focus is requested after the rebuild, so the list's focus restoration inside
        // setRows does not override it.
        if (result == DoctorStageResult.STAGED) {
            doctorSettings.focusApplyControl();
        }
    }

    /**
     * While a plan is staged, this only reports whether a baseline was captured. Otherwise it
     * evaluates the benchmark session against the latest run, fingerprint, settings and context,
     * and shows a comparison when the evaluation provides one. The row is green only when the
     * status is READY.
     */
    private void addDoctorBenchmarkRows(List<DiagnosticsRow> rows) {
        Component status;
        DoctorBenchmarkEvaluation evaluation = null;
        if (pendingDoctorPlan != null) {
            status = Component.translatable(pendingDoctorPlan.baseline().isPresent()
                    ? "calnotix.diagnostics.doctor.benchmark.baseline_staged"
                    : "calnotix.diagnostics.doctor.benchmark.no_baseline");
        } else {
            evaluation = DoctorBenchmarkSession.evaluate(snapshot.latestBenchmark(),
                    MinecraftBenchmarkController.captureFingerprint(minecraft), doctorSettings.settingsSnapshot(),
                    doctorSettings.contextToken());
            status = Component.translatable("calnotix.diagnostics.doctor.benchmark."
                    + evaluation.status().name().toLowerCase(Locale.ROOT));
        }
        rows.add(textRow(Component.translatable("calnotix.diagnostics.doctor.benchmark.title"), status,
                evaluation != null && evaluation.status() == DoctorBenchmarkStatus.READY
                        ? DiagnosticsSeverity.HEALTHY
                        : DiagnosticsSeverity.NOTICE,
                false));
        if (evaluation != null) {
            evaluation.comparison().ifPresent(comparison -> addDoctorComparison(rows, comparison));
        }
        rows.add(textRow(Component.translatable("calnotix.diagnostics.doctor.benchmark.note"),
                Component.translatable("calnotix.diagnostics.doctor.benchmark.disclaimer"),
                DiagnosticsSeverity.NOTICE, false));
    }

    /**
     * Frame rates use higher-is-better; frame time and the count of frames over 50 ms use
     * lower-is-better. The stutter count goes through the integer overload with its wider noise
     * band.
     */
    private void addDoctorComparison(List<DiagnosticsRow> rows, DoctorBenchmarkComparison comparison) {
        rows.add(doctorComparisonMetric("average_fps", comparison.before().averageFps(),
                comparison.after().averageFps(), comparison.averageFpsDelta(), true));
        rows.add(doctorComparisonMetric("one_percent_low", comparison.before().onePercentLowFps(),
                comparison.after().onePercentLowFps(), comparison.onePercentLowDelta(), true));
        rows.add(doctorComparisonMetric("p95_frame_time", comparison.before().p95FrameTimeMs(),
                comparison.after().p95FrameTimeMs(), comparison.p95FrameTimeDelta(), false));
        ComparisonDirection stutterDirection = comparisonDirection(
                comparison.before().framesOver50Ms(), comparison.after().framesOver50Ms(), false);
        rows.add(textRow(
                Component.translatable("calnotix.diagnostics.benchmark.frames_over_50ms"),
                Component.translatable("calnotix.diagnostics.doctor.benchmark.comparison",
                        comparison.before().framesOver50Ms(),
                        comparison.after().framesOver50Ms(),
                        signed(comparison.framesOver50MsDelta()),
                        directionComponent(stutterDirection)),
                comparisonSeverity(stutterDirection), false));
    }

    private DiagnosticsRow doctorComparisonMetric(String metric, double before, double after,
                                                  double delta, boolean higherIsBetter) {
        ComparisonDirection direction = comparisonDirection(before, after, higherIsBetter);
        return textRow(Component.translatable("calnotix.diagnostics.benchmark." + metric),
                Component.translatable("calnotix.diagnostics.doctor.benchmark.comparison",
                        format(before), format(after), signed(delta), directionComponent(direction)),
                comparisonSeverity(direction), false);
    }

    /**
     * Differences inside a noise band of the larger of 0.05 and 2% of the before value count as
     * unchanged. For example, 60 to 61 fps gives a band of 1.2, so it is unchanged, while 60 to 62
     * improves; a p95 frame time of 10.0 to 10.1 ms gives a band of 0.2, so it is unchanged.
     */
    private static ComparisonDirection comparisonDirection(double before, double after,
                                                           boolean higherIsBetter) {
        double delta = after - before;
        double noiseBand = Math.max(0.05, Math.abs(before) * 0.02);
        if (Math.abs(delta) < noiseBand) {
            return ComparisonDirection.UNCHANGED;
        }
        boolean improved = higherIsBetter ? delta > 0.0 : delta < 0.0;
        return improved ? ComparisonDirection.IMPROVED : ComparisonDirection.REGRESSED;
    }

    /**
     * The band is the larger of 2 and 10% of the before count rounded up, and a difference equal
     * to the band already counts. For example, 30 to 33 slow frames gives a band of 3 and a delta
     * of 3, so with lower-is-better it is regressed; 5 to 6 gives a band of 2, so it is unchanged.
     */
    private static ComparisonDirection comparisonDirection(int before, int after,
                                                           boolean higherIsBetter) {
        int delta = after - before;
        int noiseBand = Math.max(2, (int) Math.ceil(Math.abs(before) * 0.10));
        if (Math.abs(delta) < noiseBand) {
            return ComparisonDirection.UNCHANGED;
        }
        boolean improved = higherIsBetter ? delta > 0 : delta < 0;
        return improved ? ComparisonDirection.IMPROVED : ComparisonDirection.REGRESSED;
    }

    private static Component directionComponent(ComparisonDirection direction) {
        return Component.translatable("calnotix.diagnostics.doctor.benchmark.direction."
                + direction.name().toLowerCase(Locale.ROOT));
    }

    /**
     * Maps a direction to a row colour: an improvement is healthy, no change is a notice, and a
     * regression is a warning.
     */
    private static DiagnosticsSeverity comparisonSeverity(ComparisonDirection direction) {
        return switch (direction) {
            case IMPROVED -> DiagnosticsSeverity.HEALTHY;
            case UNCHANGED -> DiagnosticsSeverity.NOTICE;
            case REGRESSED -> DiagnosticsSeverity.WARNING;
        };
    }

    private enum ComparisonDirection {
        IMPROVED,
        UNCHANGED,
        REGRESSED
    }

    /**
     * With no listed subjects, shows the occurrence count. Otherwise it joins the subjects and
     * appends the omitted count; for example, subjects a and b with 3 omitted give "a; b +3".
     */
    private Component doctorSubjects(DoctorRecommendation recommendation) {
        if (recommendation.subjects().isEmpty()) {
            return Component.translatable("calnotix.diagnostics.doctor.occurrences",
                    recommendation.occurrences());
        }
        String joined = String.join("; ", recommendation.subjects());
        if (recommendation.omittedSubjects() > 0) {
            joined = joined + " +" + recommendation.omittedSubjects();
        }
        return Component.literal(joined);
    }

    /**
     * Boolean values use the vanilla on and off labels. Any other value is read as an integer, and
     * only render scale gets a percent sign, so 75 shows as 75%.
     */
    private static Component doctorValue(DoctorValue value, DoctorSetting setting) {
        if (value instanceof DoctorValue.BooleanValue bool) {
            return Component.translatable(bool.value() ? "options.on" : "options.off");
        }
        int integer = ((DoctorValue.IntegerValue) value).value();
        return setting == DoctorSetting.RENDER_SCALE
                ? Component.literal(integer + "%")
                : Component.literal(Integer.toString(integer));
    }

    /**
     * Always shows a sign and two decimals using root-locale digits: 1.5 becomes +1.50 and -0.25
     * stays -0.25.
     */
    private static String signed(double value) {
        return String.format(Locale.ROOT, "%+.2f", value);
    }

    /**
     * Zero is shown as +0.
     */
    private static String signed(int value) {
        return String.format(Locale.ROOT, "%+d", value);
    }

    private record PendingDoctorPlan(DoctorAction.StageSettings action,
                                     Optional<BenchmarkResult> baseline,
                                     DoctorSettingsSnapshot expectedSettings,
                                     Set<DoctorSetting> changedSettings,
                                     long contextToken) {
        /**
         * Rejects a null action, baseline or expected snapshot. Set.copyOf stores an unmodifiable
         * copy and throws on a null set or null elements.
         */
        private PendingDoctorPlan {
            action = Objects.requireNonNull(action, "action");
            baseline = Objects.requireNonNull(baseline, "baseline");
            expectedSettings = Objects.requireNonNull(expectedSettings, "expectedSettings");
            changedSettings = Set.copyOf(changedSettings);
        }
    }

    /**
     * A stale result still shows its numbers, but a notice row is placed first. Frame-time metrics
     * are in milliseconds, as the accessor names indicate.
     */
    private void addBenchmarkRows(List<DiagnosticsRow> rows, BenchmarkResult result) {
        if (snapshot.benchmarkIsStale(result)) {
            rows.add(textRow(Component.translatable("calnotix.diagnostics.benchmark.stale"),
                    Component.translatable("calnotix.diagnostics.benchmark.stale.value"),
                    DiagnosticsSeverity.NOTICE, false));
        }
        rows.add(metric("average_fps", result.averageFps()));
        rows.add(metric("one_percent_low", result.onePercentLowFps()));
        rows.add(metric("average_frame_time", result.averageFrameTimeMs()));
        rows.add(metric("p95_frame_time", result.p95FrameTimeMs()));
        rows.add(metric("average_cpu_time", result.averageCpuRenderTimeMs()));
        rows.add(valueRow("calnotix.diagnostics.benchmark.frames_over_50ms",
                Integer.toString(result.framesOver50Ms())));
        rows.add(textRow(Component.translatable("calnotix.diagnostics.benchmark.duration_frames"),
                Component.translatable("calnotix.diagnostics.benchmark.duration_frames.value",
                        format(result.durationSeconds()), result.frameCount()),
                DiagnosticsSeverity.HEALTHY, false));
    }

    private DiagnosticsRow metric(String key, double value) {
        return valueRow("calnotix.diagnostics.benchmark." + key, format(value));
    }

    /**
     * The value text is requested-but-unavailable, unavailable, enabled, or needs-restart, in that
     * order. The colour is a warning when the flag is requested but not in effect, a notice when
     * it is in effect, and healthy otherwise.
     */
    private DiagnosticsRow flagRow(String labelKey, RuntimeFlagDiagnostic flag) {
        String valueKey = !flag.available()
                ? flag.requested()
                ? "calnotix.diagnostics.flag.requested_unavailable"
                : "calnotix.diagnostics.flag.unavailable"
                : flag.effective()
                ? "calnotix.diagnostics.flag.enabled"
                : "calnotix.diagnostics.flag.disabled_restart";
        Component value = Component.translatable(valueKey);
        return textRow(Component.translatable(labelKey), value,
                flag.requested() && !flag.effective()
                        ? DiagnosticsSeverity.WARNING
                        : flag.effective() ? DiagnosticsSeverity.NOTICE : DiagnosticsSeverity.HEALTHY,
                false);
    }

    private DiagnosticsRow valueRow(String labelKey, String value) {
        return textRow(Component.translatable(labelKey), Component.literal(value), DiagnosticsSeverity.HEALTHY, false);
    }

    /**
     * The healthy colour passed here is never seen, because section rows skip drawing the value.
     */
    private DiagnosticsRow section(String translationKey) {
        return textRow(Component.translatable(translationKey).withStyle(ChatFormatting.BOLD),
                Component.empty(), DiagnosticsSeverity.HEALTHY, true);
    }

    private DiagnosticsRow textRow(Component label, Component value, DiagnosticsSeverity severity, boolean section) {
        return DiagnosticsRow.text(new DiagnosticTextWidget(minecraft.font, label, value,
                narrow, section, severityColor(severity)));
    }

    /**
     * Without an explicit key, focus is restored by matching the joined visible labels, for
     * example actions:Refresh|Copy, or actions:empty when there are no buttons.
     */
    private DiagnosticsRow actionRow(Button... buttons) {
        return DiagnosticsRow.actions("actions:"
                        + Arrays.stream(buttons)
                        .map(button -> button.getMessage().getString())
                        .reduce((first, second) -> first + "|" + second)
                        .orElse("empty"),
                List.of(buttons));
    }

    private DiagnosticsRow actionRow(String focusKey, Button... buttons) {
        return DiagnosticsRow.actions(focusKey, List.of(buttons));
    }

    /**
     * The 120 by 20 size is only the starting size; DiagnosticsRow.render resizes each button to
     * share the row width.
     */
    private Button button(String translationKey, Button.OnPress action) {
        return Button.builder(Component.translatable(translationKey), action).size(120, 20).build();
    }

    /**
     * Builds keys of the form calnotix.diagnostics.family.name; a severity WARNING, for example,
     * reads calnotix.diagnostics.severity.warning.
     */
    private static Component enumValue(String family, Enum<?> value) {
        return Component.translatable(
                "calnotix.diagnostics." + family + "." + value.name().toLowerCase(Locale.ROOT));
    }

    /**
     * Root locale keeps a dot as the decimal separator; 59.996 is printed as 60.00.
     */
    private static String format(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /**
     * Returns opaque ARGB colours used for the value text of each row.
     */
    private static int severityColor(DiagnosticsSeverity severity) {
        return switch (severity) {
            case HEALTHY -> 0xFF8FD694;
            case NOTICE -> 0xFFFFD166;
            case WARNING -> 0xFFFF9F43;
            case INCOMPATIBLE -> 0xFFFF6B6B;
        };
    }

    private static final class DiagnosticsList extends ContainerObjectSelectionList<DiagnosticsRow> implements SettingsPageListener {
        DiagnosticsList(Minecraft minecraft, int width, int height, int top, int itemHeight) {
            super(minecraft, width, height, top, itemHeight);
            // Turning off vertical centring keeps short lists aligned to the top of the page area.
            this.centerListVertically = false;
        }

        /**
         * The focus key and widget index are read before the entries are replaced and focus is
         * cleared first, so stale rows are not left focused. Scroll is restored afterwards, and
         * the first new row with the same key is refocused. A text row whose message changes has a
         * new key and loses focus.
         */
        void setRows(List<DiagnosticsRow> rows) {
            double scroll = getScrollAmount();
            DiagnosticsRow focused = getFocused();
            String focusKey = focused == null ? null : focused.focusKey();
            int focusedWidgetIndex = focused == null ? -1 : focused.focusedWidgetIndex();
            setFocused(null);
            replaceEntries(rows);
            setScrollAmount(scroll);
            if (focusKey != null) {
                rows.stream().filter(row -> focusKey.equals(row.focusKey()))
                        .findFirst().ifPresent(row -> {
                            setFocused(row);
                            row.restoreWidgetFocus(focusedWidgetIndex);
                        });
            }
        }

        @Override
        public int getRowWidth() {
            // Leaves 18 pixels for the scrollbar and margins, but never narrower than 80.
            return Math.max(80, getWidth() - 18);
        }

        @Override
        protected int getScrollbarPosition() {
            // Places the scrollbar 6 pixels in from the list's right edge.
            return getX() + getWidth() - 6;
        }

        /**
         * Left empty so that no list background is drawn.
         */
        @Override
        protected void renderListBackground(GuiGraphics graphics) {
        }

        /**
         * Left empty so that no separator lines are drawn.
         */
        @Override
        protected void renderListSeparators(GuiGraphics graphics) {
        }
    }

    private static final class DiagnosticsRow extends ContainerObjectSelectionList.Entry<DiagnosticsRow> {
        private final String focusKey;
        private final List<AbstractWidget> widgets;

        private DiagnosticsRow(String focusKey, List<AbstractWidget> widgets) {
            this.focusKey = focusKey;
            this.widgets = widgets;
        }

        /**
         * The key includes the narration text of both label and value, so an unchanged row can be
         * matched after a rebuild.
         */
        static DiagnosticsRow text(DiagnosticTextWidget widget) {
            return new DiagnosticsRow("text:" + widget.getMessage().getString(), List.of(widget));
        }

        static DiagnosticsRow actions(String focusKey, List<Button> buttons) {
            // Copies the buttons into a new list, which is exposed as the row's children and
            // narratables.
            return new DiagnosticsRow(focusKey, new ArrayList<>(buttons));
        }

        String focusKey() {
            return focusKey;
        }

        int focusedWidgetIndex() {
            for (int i = 0; i < widgets.size(); i++) {
                if (widgets.get(i).isFocused()) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Clamps the index to the last widget, so focus on the second button moves to the only
         * button if the row shrinks to one; a negative index does nothing.
         */
        void restoreWidgetFocus(int index) {
            if (index < 0 || widgets.isEmpty()) {
                return;
            }
            widgets.get(Math.min(index, widgets.size() - 1)).setFocused(true);
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                           int mouseX, int mouseY, boolean hovering, float delta) {
            // A single text widget fills the row, leaving a one-pixel top margin and a minimum
            // height of 20.
            if (widgets.size() == 1 && widgets.getFirst() instanceof DiagnosticTextWidget textWidget) {
                textWidget.setPosition(left, top + 1);
                textWidget.setWidth(width);
                textWidget.setHeight(Math.max(20, height - 2));
                textWidget.render(graphics, mouseX, mouseY, delta);
                return;
            }

            // Buttons share the width evenly, with 6-pixel gaps and a minimum of 60 each, and are
            // centred vertically. For example, a width of 300 with two buttons gives 147 each,
            // placed at left and left+153; a 24-pixel row puts them at top+2.
            int gap = 6;
            int buttonWidth = Math.max(60, (width - gap * Math.max(0, widgets.size() - 1))
                    / Math.max(1, widgets.size()));
            int currentX = left;
            for (AbstractWidget widget : widgets) {
                widget.setPosition(currentX, top + Math.max(0, (height - 20) / 2));
                widget.setWidth(buttonWidth);
                widget.setHeight(20);
                widget.render(graphics, mouseX, mouseY, delta);
                currentX += buttonWidth + gap;
            }
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return widgets;
        }

        @Override
        public List<? extends GuiEventListener> children() {
            return widgets;
        }
    }

    private static final class DiagnosticTextWidget extends AbstractWidget {
        private final Font font;
        private final Component label;
        private final Component value;
        private final boolean narrow;
        private final boolean section;
        private final int valueColor;

        DiagnosticTextWidget(Font font, Component label, Component value,
                             boolean narrow, boolean section, int valueColor) {
            // The message combines label and value; it serves as narration, as the tooltip and as
            // the text row focus key, so clipped text can still be read in full.
            super(0, 0, 0, 0, Component.translatable("calnotix.diagnostics.narration.row", label, value));
            this.font = font;
            this.label = label;
            this.value = value;
            this.narrow = narrow;
            this.section = section;
            this.valueColor = valueColor;
            setTooltip(Tooltip.create(getMessage()));
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
            if (isFocused()) {
                graphics.renderOutline(getX(), getY(), getWidth(), getHeight(), 0xFFE05252);
            }
            // Section headers sit 7 pixels down. Narrow rows put the label on the first line at 4
            // pixels, while wide rows centre label and value vertically on one line.
            int textY = getY() + (section ? 7 : narrow ? 4 : (getHeight() - font.lineHeight) / 2);
            // In the wide layout the label gets the left half minus 8 pixels and the value starts
            // at the midpoint. At width 400, for example, the label gets 192 pixels and the value
            // starts at x+200 with 194 pixels.
            int labelWidth = section ? getWidth() - 8 : narrow ? getWidth() - 8 : getWidth() / 2 - 8;
            graphics.drawString(font, clipped(label, labelWidth), getX() + 4, textY,
                    section ? 0xFFFFFFFF : 0xFFE5E5E5, false);
            if (section || value.getString().isEmpty()) {
                return;
            }
            int valueX = narrow ? getX() + 12 : getX() + getWidth() / 2;
            // In the narrow layout the value goes on a second line, a line height plus 2 below the
            // label, indented by 12 pixels.
            int valueY = narrow ? getY() + 4 + font.lineHeight + 2 : textY;
            int valueWidth = narrow ? getWidth() - 16 : getWidth() / 2 - 6;
            graphics.drawString(font, clipped(value, valueWidth), valueX, valueY, valueColor, false);
        }

        /**
         * Text that fits is returned unchanged. Otherwise the ellipsis width is reserved first, so
         * the cut text plus the ellipsis stays within the width, and a clipped result loses its
         * original styling.
         */
        private Component clipped(Component text, int width) {
            if (font.width(text) <= width) {
                return text;
            }
            String suffix = "\u2026";
            return Component.literal(font.plainSubstrByWidth(text.getString(),
                    Math.max(0, width - font.width(suffix))) + suffix);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            output.add(NarratedElementType.TITLE, getMessage());
        }
    }

    /**
     * State tested by updateAvailability. Every state except AVAILABLE disables the benchmark
     * button and has its own tooltip.
     */
    private enum Availability {
        AVAILABLE,
        NO_WORLD,
        PENDING_SETTINGS,
        ALREADY_RUNNING
    }
}
