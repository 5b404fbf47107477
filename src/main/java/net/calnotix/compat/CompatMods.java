package net.calnotix.compat;

import java.util.Locale;
import java.util.Set;

/**
 * Mod ids worth reporting even without a compatibility policy.
 */
public final class CompatMods {
    /** Client and rendering mods shown on the Diagnostics page although no policy profiles them. */
    public static final Set<String> REPORT_MOD_IDS = Set.of(
            "immediatelyfast", "entityculling", "modernfix", "ferritecore", "distanthorizons");

    private CompatMods() {
    }

    /** Matches the id trimmed and lower-cased; null never matches. */
    public static boolean contains(Set<String> ids, String id) {
        return id != null && ids.contains(id.trim().toLowerCase(Locale.ROOT));
    }
}
