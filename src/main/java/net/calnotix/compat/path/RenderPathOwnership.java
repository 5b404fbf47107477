package net.calnotix.compat.path;

import java.util.Arrays;
import java.util.List;

import net.calnotix.Initializer;
import net.calnotix.compat.CompatMode;
import net.calnotix.compat.CompatPolicyManager;

/**
 * Who owns each render path right now: CalnoTix, unless a loaded mod competes for it.
 */
public final class RenderPathOwnership {
    private RenderPathOwnership() {
    }

    /**
     * One state per path in declaration order. The first competing loaded mod by id takes the path
     * with its policy mode; an uncontested path is CalnoTix's with mode OFF.
     */
    public static List<PathState> snapshot() {
        var loaded = CompatPolicyManager.loadedModIds();
        return Arrays.stream(RenderPath.values())
                .map(path -> loaded.stream()
                        .filter(id -> CompatPolicyManager.competesFor(id, path))
                        .findFirst()
                        .map(id -> new PathState(path, id, CompatPolicyManager.getCompatMode(id)))
                        .orElseGet(() -> new PathState(path, Initializer.MOD_ID, CompatMode.OFF)))
                .toList();
    }

    public record PathState(RenderPath path, String owner, CompatMode mode) {
    }
}
