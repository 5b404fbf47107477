/*
 * Builds a point-in-time compatibility report for the running client. capture reads live state in
 * turn: the loaded mod list, render path ownership, issue keys from the GL, external-fault and
 * chunk-build trackers, system details, runtime flags and the current benchmark settings.
 * buildSnapshot then normalizes and sorts these inputs. It classifies each mod against
 * CompatPolicyManager. It folds every mod, path and issue severity into one overall severity by
 * taking the maximum. Each source that can fail is read inside try/catch, so a failed read becomes
 * "Unknown" or an empty list instead of aborting the capture.
 */
package net.calnotix.compat.diagnostics;

import java.time.Clock;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModList;
import net.calnotix.Initializer;
import net.calnotix.compat.CompatCategory;
import net.calnotix.compat.CompatMode;
import net.calnotix.compat.CompatMods;
import net.calnotix.compat.CompatPolicyManager;
import net.calnotix.compat.ExternalClientFaultBoundary;
import net.calnotix.compat.RuntimeOptions;
import net.calnotix.compat.opengl.GlFunctionRegistry;
import net.calnotix.compat.path.RenderPathOwnership;
import net.calnotix.diagnostics.benchmark.BenchmarkFingerprint;
import net.calnotix.diagnostics.benchmark.BenchmarkResult;
import net.calnotix.diagnostics.benchmark.MinecraftBenchmarkController;
import net.calnotix.gl.GlEmulationLog;
import net.calnotix.render.optimization.ChunkBuildFailureTracker;
import net.calnotix.vulkan.SystemInfo;
import net.calnotix.vulkan.Vulkan;

public final class CompatDiagnosticsService {
    /**
     * Placeholder that safe returns for null, blank, "unknown" or "null" values; buildSnapshot
     * compares system fields against it to raise the overall severity.
     */
    public static final String UNKNOWN = "Unknown";
    /**
     * Per-issue-type cap in addIssues; keys past it are folded into one summary entry, so a flood
     * of one issue type cannot grow the report without bound.
     */
    private static final int MAX_SESSION_KEYS_PER_TYPE = 100;
    /**
     * Lowercased ids that classifyMods drops, so they never appear in the mod list or raise the
     * overall severity.
     */
    private static final Set<String> CORE_MOD_IDS = Set.of("minecraft", "neoforge", "fml", "calnotix");
    /**
     * Most severe first, because only the severity key is reversed; ties then sort by display name
     * ignoring case, and finally by id so the order is fully determined.
     */
    private static final Comparator<ModDiagnostic> MOD_ORDER =
            Comparator.comparingInt((ModDiagnostic mod) -> mod.severity().ordinal()).reversed()
                    .thenComparing(ModDiagnostic::displayName, String.CASE_INSENSITIVE_ORDER)
                    .thenComparing(ModDiagnostic::id);

    private CompatDiagnosticsService() {
    }

    public static CompatDiagnosticsSnapshot capture() {
        // Uses the UTC system clock for the capture timestamp.
        return capture(Clock.systemUTC());
    }

    /**
     * The inventory is read first because captureSystem looks up the NeoForge version from it; the
     * issue list returned by captureSessionIssues is mutable, so the inventory warning can be
     * appended to it.
     */
    static CompatDiagnosticsSnapshot capture(Clock clock) {
        var inventoryCapture = captureModInventory();
        var inventory = inventoryCapture.mods();
        var paths = RenderPathOwnership.snapshot();
        var issues = captureSessionIssues();
        // A failed ModList read shows up as an empty mod list, so a WARNING issue is added to tell
        // that case apart from a setup with no extra mods.
        if (!inventoryCapture.available()) {
            issues.add(new SessionIssueDiagnostic(
                    SessionIssueType.MOD_INVENTORY_UNAVAILABLE,
                    "mod_inventory",
                    DiagnosticsSeverity.WARNING
            ));
        }
        var minecraft = Minecraft.getInstance();
        var currentSettings = MinecraftBenchmarkController.captureFingerprint(minecraft);
        var worldSessionId = MinecraftBenchmarkController.worldSessionId(minecraft);
        return buildSnapshot(
                clock.instant(),
                captureSystem(inventory),
                captureRuntimeFlags(),
                currentSettings,
                worldSessionId,
                inventory,
                paths,
                issues,
                MinecraftBenchmarkController.latestResult(),
                CompatPolicyManager.isCoexistenceIncompatible()
        );
    }

    static CompatDiagnosticsSnapshot buildSnapshot(
            Instant capturedAt,
            SystemDiagnostic system,
            RuntimeFlagsDiagnostic runtimeFlags,
            BenchmarkFingerprint currentSettings,
            List<InventoryMod> inventory,
            List<RenderPathOwnership.PathState> pathStates,
            List<SessionIssueDiagnostic> issues,
            Optional<BenchmarkResult> latestBenchmark,
            boolean coexistenceIncompatible) {
        // A world session id of 0 means "no world provenance", so benchmarkIsStale then compares
        // settings alone unless the result itself carries an id.
        return buildSnapshot(
                capturedAt,
                system,
                runtimeFlags,
                currentSettings,
                0L,
                inventory,
                pathStates,
                issues,
                latestBenchmark,
                coexistenceIncompatible
        );
    }

    static CompatDiagnosticsSnapshot buildSnapshot(
            Instant capturedAt,
            SystemDiagnostic system,
            RuntimeFlagsDiagnostic runtimeFlags,
            BenchmarkFingerprint currentSettings,
            long worldSessionId,
            List<InventoryMod> inventory,
            List<RenderPathOwnership.PathState> pathStates,
            List<SessionIssueDiagnostic> issues,
            Optional<BenchmarkResult> latestBenchmark,
            boolean coexistenceIncompatible) {
        // classifyMods also drops core and duplicate ids, so mods can be shorter than inventory.
        var mods = classifyMods(inventory);
        // Each path is active unless its mode is OFF; INCOMPATIBLE mode maps to INCOMPATIBLE
        // severity, OFF to HEALTHY, and any other mode to NOTICE. Paths are ordered by RenderPath
        // declaration order.
        var paths = pathStates.stream()
                .map(state -> new RenderPathDiagnostic(
                        state.path(),
                        safe(state.owner()),
                        state.mode(),
                        state.mode() != CompatMode.OFF,
                        state.mode() == CompatMode.INCOMPATIBLE
                                ? DiagnosticsSeverity.INCOMPATIBLE
                                : state.mode() == CompatMode.OFF
                                        ? DiagnosticsSeverity.HEALTHY
                                        : DiagnosticsSeverity.NOTICE
                ))
                .sorted(Comparator.comparing(diagnostic -> diagnostic.path().ordinal()))
                .toList();
        // Issues are grouped by type in SessionIssueType order. Within a type, false sorts before
        // true, so the ordinary keyed entries come first and the truncated summary entry comes
        // last.
        var sortedIssues = issues.stream()
                .sorted(Comparator.comparing((SessionIssueDiagnostic issue) -> issue.type().ordinal())
                        .thenComparing(SessionIssueDiagnostic::truncated)
                        .thenComparing(SessionIssueDiagnostic::key))
                .toList();
        // A coexistence conflict starts the fold at INCOMPATIBLE, which is already the top level,
        // so no later item can lower it.
        var severity = coexistenceIncompatible
                ? DiagnosticsSeverity.INCOMPATIBLE
                : DiagnosticsSeverity.HEALTHY;
        for (var mod : mods) {
            severity = DiagnosticsSeverity.max(severity, mod.severity());
        }
        for (var path : paths) {
            severity = DiagnosticsSeverity.max(severity, path.severity());
        }
        for (var issue : sortedIssues) {
            severity = DiagnosticsSeverity.max(severity, issue.severity());
        }
        // A missing GPU name, game version or loader version raises the severity to at least
        // WARNING; max leaves a higher severity such as INCOMPATIBLE in place.
        if (UNKNOWN.equals(system.gpu())
                || UNKNOWN.equals(system.minecraftVersion())
                || UNKNOWN.equals(system.neoForgeVersion())) {
            severity = DiagnosticsSeverity.max(severity, DiagnosticsSeverity.WARNING);
        }
        return new CompatDiagnosticsSnapshot(
                capturedAt,
                severity,
                system,
                runtimeFlags,
                currentSettings,
                worldSessionId,
                mods,
                paths,
                sortedIssues,
                latestBenchmark
        );
    }

    /**
     * Skips null entries and null ids. Ids are trimmed and lowercased before the emptiness and
     * core-id checks. putIfAbsent keeps the first entry for each id: for inputs " Sodium" then
     * "sodium", one entry "sodium" is kept with the first one's name and version. Names and
     * versions pass through safe, so classifyMod never sees null.
     */
    static List<ModDiagnostic> classifyMods(List<InventoryMod> inventory) {
        var deduplicated = new LinkedHashMap<String, InventoryMod>();
        for (var raw : inventory) {
            if (raw == null || raw.id() == null) {
                continue;
            }
            var id = raw.id().trim().toLowerCase(Locale.ROOT);
            if (id.isEmpty() || CORE_MOD_IDS.contains(id)) {
                continue;
            }
            deduplicated.putIfAbsent(id, new InventoryMod(
                    id,
                    safe(raw.displayName()),
                    safe(raw.version())
            ));
        }
        return deduplicated.values().stream()
                .map(CompatDiagnosticsService::classifyMod)
                .sorted(MOD_ORDER)
                .toList();
    }

    /**
     * The checks run in order. A relevant mod with an unknown version returns UNKNOWN_VERSION
     * before any prefix test. Otherwise a configured prefix decides by startsWith: with prefix
     * "0.5", "0.5.11" is VERIFIED_PREFIX and "0.6.0" is VERSION_MISMATCH. With no prefix, the
     * recognized flag picks RECOGNIZED_UNPROFILED or UNTRACKED.
     */
    static VersionStatus classifyVersion(String modId, String version, boolean recognized) {
        if (recognized && isUnknown(version)) {
            return VersionStatus.UNKNOWN_VERSION;
        }
        var expectedPrefix = CompatPolicyManager.getVerifiedVersionPrefix(modId);
        if (expectedPrefix.isPresent()) {
            return version.startsWith(expectedPrefix.get())
                    ? VersionStatus.VERIFIED_PREFIX
                    : VersionStatus.VERSION_MISMATCH;
        }
        return recognized
                ? VersionStatus.RECOGNIZED_UNPROFILED
                : VersionStatus.UNTRACKED;
    }

    /**
     * A mod is relevant when its category is known or its id is on the report list. Relevance is
     * passed to classifyVersion as the recognized flag.
     */
    private static ModDiagnostic classifyMod(InventoryMod mod) {
        var category = CompatPolicyManager.getCompatCategory(mod.id());
        var relevant = category != CompatCategory.UNKNOWN
                || CompatMods.contains(CompatMods.REPORT_MOD_IDS, mod.id());
        var versionStatus = classifyVersion(mod.id(), mod.version(), relevant);
        // RENDERER_GL overrides both the policy mode and the severity to INCOMPATIBLE, whatever
        // the version status is.
        var policyMode = category == CompatCategory.RENDERER_GL
                ? CompatMode.INCOMPATIBLE
                : CompatPolicyManager.getCompatMode(mod.id());
        var severity = category == CompatCategory.RENDERER_GL
                ? DiagnosticsSeverity.INCOMPATIBLE
                : switch (versionStatus) {
                    case VERIFIED_PREFIX -> DiagnosticsSeverity.HEALTHY;
                    case VERSION_MISMATCH, UNKNOWN_VERSION -> DiagnosticsSeverity.WARNING;
                    case RECOGNIZED_UNPROFILED, UNTRACKED -> DiagnosticsSeverity.NOTICE;
                };
        // The display name falls back to the id when it is unknown. This includes the "Unknown"
        // placeholder that safe writes, since isUnknown matches it ignoring case. The expected
        // prefix is empty when no verified prefix is configured.
        return new ModDiagnostic(
                mod.id(),
                isUnknown(mod.displayName()) ? mod.id() : mod.displayName(),
                mod.version(),
                CompatPolicyManager.getVerifiedVersionPrefix(mod.id()).orElse(""),
                category,
                policyMode,
                versionStatus,
                severity,
                relevant
        );
    }

    /**
     * Any Throwable from ModList is logged and turned into an empty, unavailable capture;
     * available stays true only when every mod was read.
     */
    private static InventoryCapture captureModInventory() {
        var mods = new ArrayList<InventoryMod>();
        try {
            for (var mod : ModList.get().getMods()) {
                mods.add(new InventoryMod(
                        mod.getModId(),
                        mod.getDisplayName(),
                        mod.getVersion().toString()
                ));
            }
            return new InventoryCapture(List.copyOf(mods), true);
        } catch (Throwable throwable) {
            Initializer.LOGGER.warn("Unable to capture the loaded mod inventory for Diagnostics", throwable);
            return new InventoryCapture(List.of(), false);
        }
    }

    private static SystemDiagnostic captureSystem(List<InventoryMod> inventory) {
        // The game version read is wrapped in safeValue, so a failure yields "Unknown" instead of
        // breaking the capture.
        var minecraftVersion = safeValue(() -> SharedConstants.getCurrentVersion().getName());
        // The NeoForge version comes from the captured inventory first, matching the id ignoring
        // case. ModList is queried again only when no entry matches, for example after a failed
        // inventory read.
        var neoForgeVersion = inventory.stream()
                .filter(mod -> "neoforge".equalsIgnoreCase(mod.id()))
                .map(InventoryMod::version)
                .findFirst()
                .orElseGet(() -> modVersion("neoforge"));
        // All four GPU fields stay "Unknown" when there is no Vulkan device or reading it throws.
        var gpu = UNKNOWN;
        var vendor = UNKNOWN;
        var driver = UNKNOWN;
        var vulkan = UNKNOWN;
        try {
            var device = Vulkan.getDevice();
            if (device != null) {
                gpu = safe(device.deviceName);
                vendor = safe(device.vendorIdString);
                driver = safe(device.driverVersion);
                vulkan = safe(device.vkVersion);
            }
        } catch (Throwable ignored) {
        }
        // The GL compatibility label is a fixed string; the other strings pass through safe or
        // safeValue, so none of them is null.
        return new SystemDiagnostic(
                safe(Initializer.getVersion()),
                minecraftVersion,
                safe(neoForgeVersion),
                gpu,
                vendor,
                driver,
                vulkan,
                safeValue(() -> SystemInfo.cpuInfo),
                safe(System.getProperty("java.version")),
                safe(System.getProperty("os.name")),
                safe(System.getProperty("os.arch")),
                "3.2.0 CalnoTix Compatibility",
                GlFunctionRegistry.registeredCount()
        );
    }

    /**
     * Returns "Unknown" when no container has the id or when the lookup throws.
     */
    private static String modVersion(String id) {
        try {
            return ModList.get().getModContainerById(id)
                    .map(container -> container.getModInfo().getVersion().toString())
                    .orElse(UNKNOWN);
        } catch (Throwable ignored) {
            return UNKNOWN;
        }
    }

    /**
     * One call per tracker, in SessionIssueType order; the list is returned mutable because
     * capture may append to it.
     */
    private static List<SessionIssueDiagnostic> captureSessionIssues() {
        var issues = new ArrayList<SessionIssueDiagnostic>();
        addIssues(issues, SessionIssueType.CONTRACT_GAP, GlEmulationLog.reportedContractGaps());
        addIssues(issues, SessionIssueType.MISSING_GL_ENTRYPOINT, GlFunctionRegistry.reportedMissingFunctions());
        addIssues(issues, SessionIssueType.STUBBED_GL_ENTRYPOINT, GlFunctionRegistry.reportedStubbedFunctions());
        addIssues(issues, SessionIssueType.TRAMPOLINE_FAULT, GlFunctionRegistry.reportedFaultedFunctions());
        addIssues(issues, SessionIssueType.EXTERNAL_FAILURE, ExternalClientFaultBoundary.reportedFailures());
        addIssues(issues, SessionIssueType.CHUNK_BUILD_FAILURE, ChunkBuildFailureTracker.reportedFailures());
        return issues;
    }

    /**
     * Keys are sorted first, so the cap keeps the alphabetically first ones and a capture with the
     * same key set gives the same entries. For example, 130 keys give 100 WARNING entries plus one
     * summary with omittedCount 30. An empty set adds nothing.
     */
    private static void addIssues(
            List<SessionIssueDiagnostic> destination,
            SessionIssueType type,
            Set<String> keys) {
        int added = 0;
        for (var key : keys.stream().sorted().toList()) {
            // Stops once the cap is reached; added then tells the summary step how many keys were
            // kept.
            if (added == MAX_SESSION_KEYS_PER_TYPE) {
                break;
            }
            destination.add(new SessionIssueDiagnostic(type, safe(key), DiagnosticsSeverity.WARNING));
            added++;
        }
        // Summarise the keys beyond the cap in a single truncated entry
        if (keys.size() > added) {
            destination.add(new SessionIssueDiagnostic(
                    type,
                    "",
                    DiagnosticsSeverity.WARNING,
                    keys.size() - added
            ));
        }
    }

    /**
     * Diagnostics and the HUD trace are reported as available and flag a restart when they are not
     * in effect. Only the HUD trace can differ between requested and effective. The profiling and
     * debug mixin flags record the request alone and are always reported as not effective, not
     * available and needing no restart.
     */
    private static RuntimeFlagsDiagnostic captureRuntimeFlags() {
        var diagnostics = RuntimeOptions.diagnosticsEnabled();
        var hudRequested = RuntimeOptions.hudTraceRequested();
        var hudEffective = RuntimeOptions.hudTraceEnabled();
        var profilingRequested = RuntimeOptions.profilingMixinsEnabled();
        var debugRequested = RuntimeOptions.debugMixinsEnabled();
        return new RuntimeFlagsDiagnostic(
                new RuntimeFlagDiagnostic(diagnostics, diagnostics, true, !diagnostics),
                new RuntimeFlagDiagnostic(hudRequested, hudEffective, true, !hudEffective),
                new RuntimeFlagDiagnostic(profilingRequested, false, false, false),
                new RuntimeFlagDiagnostic(debugRequested, false, false, false)
        );
    }

    /**
     * Catches any Throwable from the supplier, including checked exceptions that ValueSupplier
     * allows, and returns "Unknown"; a normal result is normalized through safe.
     */
    private static String safeValue(ValueSupplier supplier) {
        try {
            return safe(supplier.get());
        } catch (Throwable ignored) {
            return UNKNOWN;
        }
    }

    /**
     * Normalizes to either the placeholder or a trimmed value: "  1.21 " becomes "1.21", and
     * "null" or "" becomes "Unknown".
     */
    private static String safe(String value) {
        return isUnknown(value) ? UNKNOWN : value.trim();
    }

    /**
     * Matches the placeholder itself ignoring case, so passing a value through safe twice gives
     * the same result.
     */
    private static boolean isUnknown(String value) {
        return value == null
                || value.isBlank()
                || "UNKNOWN".equalsIgnoreCase(value)
                || "null".equalsIgnoreCase(value);
    }

    /**
     * Unlike java.util.function.Supplier, this interface lets the capture lambdas throw checked
     * exceptions.
     */
    @FunctionalInterface
    private interface ValueSupplier {
        String get() throws Exception;
    }

    /**
     * Raw mod data as read from ModList; any field may be null until classifyMods normalizes it.
     */
    record InventoryMod(String id, String displayName, String version) {
    }

    /**
     * available separates a failed ModList read from an inventory that is simply empty.
     */
    private record InventoryCapture(List<InventoryMod> mods, boolean available) {
    }
}
