/*
 * Turns a diagnostics snapshot into clipboard text in one pass over a StringBuilder: a header with
 * capture time, status, counts and world session, then bracketed sections in a fixed order. The
 * section, flag and components helpers each write one line per fact. Components reads record
 * accessors by reflection, so the system, current-settings and benchmark records list every
 * component they declare without edits here. Empty mod and issue lists print "none" instead of
 * leaving a section blank.
 */
package net.calnotix.compat;

import java.lang.reflect.RecordComponent;

import net.calnotix.compat.diagnostics.CompatDiagnosticsSnapshot;
import net.calnotix.compat.diagnostics.DiagnosticsSeverity;
import net.calnotix.compat.diagnostics.RuntimeFlagDiagnostic;

/**
 * Plain-text form of a diagnostics snapshot for the clipboard: every section, one fact a line.
 */
public final class CompatReport {
    private CompatReport() {
    }

    public static String format(CompatDiagnosticsSnapshot snapshot) {
        var out = new StringBuilder("CalnoTix compatibility report\n");
        out.append("Captured: ").append(snapshot.capturedAt()).append('\n');
        out.append("Status: ").append(snapshot.severity()).append('\n');
        // Mods counts every listed mod; the other two numbers come from the snapshot's
        // per-severity count.
        out.append("Mods: ").append(snapshot.mods().size())
                .append(", warnings: ").append(snapshot.count(DiagnosticsSeverity.WARNING))
                .append(", incompatible: ").append(snapshot.count(DiagnosticsSeverity.INCOMPATIBLE)).append('\n');
        out.append("World session: ").append(snapshot.worldSessionId()).append('\n');
        section(out, "System");
        components(out, snapshot.system());
        section(out, "Current settings");
        components(out, snapshot.currentSettings());
        section(out, "Mods");
        if (snapshot.mods().isEmpty()) out.append("none\n");
        for (var mod : snapshot.mods()) {
            // An empty expected prefix drops the verified note, and a prefix of 1.3 prints "
            // (verified 1.3.x)"; the relevant marker is likewise only appended when set.
            out.append(mod.id()).append(" (").append(mod.displayName()).append(") ").append(mod.version())
                    .append(": category ").append(mod.category())
                    .append(", mode ").append(mod.policyMode())
                    .append(", version ").append(mod.versionStatus())
                    .append(mod.expectedVersionPrefix().isEmpty() ? "" : " (verified " + mod.expectedVersionPrefix() + ".x)")
                    .append(", severity ").append(mod.severity())
                    .append(mod.compatibilityRelevant() ? ", relevant" : "").append('\n');
        }
        section(out, "Render paths");
        for (var path : snapshot.renderPaths()) {
            out.append(path.path()).append(": owner ").append(path.owner())
                    .append(", mode ").append(path.mode())
                    .append(path.active() ? ", active" : ", inactive")
                    .append(", severity ").append(path.severity()).append('\n');
        }
        section(out, "Session issues");
        if (snapshot.sessionIssues().isEmpty()) out.append("none\n");
        for (var issue : snapshot.sessionIssues()) {
            // A truncated entry stands for the issues left out, so it prints their count instead
            // of a key, for example "12 more not listed".
            out.append(issue.type()).append(": ")
                    .append(issue.truncated() ? issue.omittedCount() + " more not listed" : issue.key())
                    .append(" (").append(issue.severity()).append(")\n");
        }
        section(out, "Runtime flags");
        var flags = snapshot.runtimeFlags();
        flag(out, "diagnostics", flags.diagnostics());
        flag(out, "hudTrace", flags.hudTrace());
        flag(out, "profilingMixins", flags.profilingMixins());
        flag(out, "debugMixins", flags.debugMixins());
        section(out, "Latest benchmark");
        // Without a benchmark the section reads "none"; otherwise the staleness line comes before
        // the result's components.
        snapshot.latestBenchmark().ifPresentOrElse(result -> {
            out.append("stale: ").append(snapshot.benchmarkIsStale(result)).append('\n');
            components(out, result);
        }, () -> out.append("none\n"));
        return out.toString();
    }

    private static void section(StringBuilder out, String title) {
        // Starts with a newline, so a blank line separates each section from the previous one.
        out.append('\n').append('[').append(title).append("]\n");
    }

    private static void flag(StringBuilder out, String name, RuntimeFlagDiagnostic flag) {
        out.append(name).append(": requested ").append(flag.requested())
                .append(", effective ").append(flag.effective())
                .append(", available ").append(flag.available())
                .append(", restart required ").append(flag.restartRequired()).append('\n');
    }

    /** One "name: value" line per record component, in declaration order. */
    private static void components(StringBuilder out, Record record) {
        for (RecordComponent component : record.getClass().getRecordComponents()) {
            try {
                // Each accessor is invoked reflectively and its value appended as an Object, so a
                // null component prints as "null".
                out.append(component.getName()).append(": ").append(component.getAccessor().invoke(record)).append('\n');
            } catch (ReflectiveOperationException exception) {
                // Reflection failures are rethrown unchecked, which aborts the whole report
                // instead of leaving a line out.
                throw new IllegalStateException(exception);
            }
        }
    }
}
