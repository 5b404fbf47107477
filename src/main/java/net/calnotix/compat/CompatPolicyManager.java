package net.calnotix.compat;

import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.neoforged.fml.ModList;
import net.calnotix.compat.path.RenderPath;

/**
 * Fixed compatibility policy per mod id: category, mode, the version prefix verified against
 * CalnoTix, and the render paths the mod competes for.
 */
public final class CompatPolicyManager {
    private static final Set<RenderPath> WORLD_PATHS = EnumSet.of(RenderPath.SKY, RenderPath.SPRITE_UPLOAD);
    private static final Map<String, Policy> POLICIES = Map.of(
            "sodium", new Policy(CompatCategory.RENDERER_GL, CompatMode.INCOMPATIBLE, null, WORLD_PATHS),
            "embeddium", new Policy(CompatCategory.RENDERER_GL, CompatMode.INCOMPATIBLE, null, WORLD_PATHS),
            "rubidium", new Policy(CompatCategory.RENDERER_GL, CompatMode.INCOMPATIBLE, null, WORLD_PATHS),
            "optifine", new Policy(CompatCategory.RENDERER_GL, CompatMode.INCOMPATIBLE, null,
                    EnumSet.of(RenderPath.SKY, RenderPath.SPRITE_UPLOAD, RenderPath.ITEM_RENDERING)),
            "oculus", new Policy(CompatCategory.RENDERER_GL, CompatMode.INCOMPATIBLE, null, EnumSet.of(RenderPath.SKY)),
            "essential", new Policy(CompatCategory.GAMEPLAY_UI, CompatMode.EMULATED, "1.3",
                    EnumSet.of(RenderPath.GUI_ENTITY_PREVIEW)),
            "jei", new Policy(CompatCategory.GAMEPLAY_UI, CompatMode.OFF, "15.2", Set.of()),
            "journeymap", new Policy(CompatCategory.GAMEPLAY_UI, CompatMode.OFF, "5.9", Set.of()),
            "architectury", new Policy(CompatCategory.LIBRARY, CompatMode.OFF, "9.2", Set.of()),
            "cloth_config", new Policy(CompatCategory.LIBRARY, CompatMode.OFF, "11.1", Set.of()));

    private CompatPolicyManager() {
    }

    public static CompatCategory getCompatCategory(String modId) {
        return policy(modId).map(Policy::category).orElse(CompatCategory.UNKNOWN);
    }

    /** OFF for mods without a policy. */
    public static CompatMode getCompatMode(String modId) {
        return policy(modId).map(Policy::mode).orElse(CompatMode.OFF);
    }

    public static Optional<String> getVerifiedVersionPrefix(String modId) {
        return policy(modId).map(Policy::verifiedPrefix);
    }

    public static boolean competesFor(String modId, RenderPath path) {
        return policy(modId).map(policy -> policy.paths().contains(path)).orElse(false);
    }

    /** True while any loaded mod replaces the GL renderer, which cannot share the game with CalnoTix. */
    public static boolean isCoexistenceIncompatible() {
        return loadedModIds().stream()
                .anyMatch(id -> getCompatCategory(id) == CompatCategory.RENDERER_GL);
    }

    /**
     * Loaded ids, trimmed, lower-cased and sorted; empty when the mod list cannot be read, which the
     * Diagnostics capture reports on its own.
     */
    public static List<String> loadedModIds() {
        try {
            return ModList.get().getMods().stream()
                    .map(mod -> mod.getModId().trim().toLowerCase(Locale.ROOT))
                    .sorted()
                    .toList();
        } catch (Throwable throwable) {
            return List.of();
        }
    }

    private static Optional<Policy> policy(String modId) {
        return modId == null
                ? Optional.empty()
                : Optional.ofNullable(POLICIES.get(modId.trim().toLowerCase(Locale.ROOT)));
    }

    /** verifiedPrefix is null when no version has been verified. */
    private record Policy(CompatCategory category, CompatMode mode, String verifiedPrefix, Set<RenderPath> paths) {
    }
}
