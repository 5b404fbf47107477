/*
 * Immutable result of one Doctor rule: its severity and confidence, the subjects it names with a
 * count of those left out, how often it occurred, its impact and its actions.
 */
package net.calnotix.compat.doctor;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.calnotix.compat.diagnostics.DiagnosticsSeverity;

public record DoctorRecommendation(String id,
									DoctorRule rule,
									DiagnosticsSeverity severity,
									DoctorConfidence confidence,
									List<String> subjects,
									int omittedSubjects,
									int occurrences,
									DoctorImpact impact,
									List<DoctorAction> actions) {
	public DoctorRecommendation {
		id = Objects.requireNonNull(id, "id");
		rule = Objects.requireNonNull(rule, "rule");
		severity = Objects.requireNonNull(severity, "severity");
		confidence = Objects.requireNonNull(confidence, "confidence");
		subjects = List.copyOf(subjects);
		impact = Objects.requireNonNull(impact, "impact");
		actions = List.copyOf(actions);
		// The list copies reject null lists and null elements; the id must be non-blank,
		// omittedSubjects zero or more and occurrences at least one.
		if (id.isBlank() || omittedSubjects < 0 || occurrences < 1) {
			throw new IllegalArgumentException("Invalid Doctor recommendation metadata");
		}
	}

	/**
	 * Returns the first StageSettings in action list order, or empty when there is none.
	 */
	public Optional<DoctorAction.StageSettings> stagedAction() {
		return actions.stream()
			.filter(DoctorAction.StageSettings.class::isInstance)
			.map(DoctorAction.StageSettings.class::cast)
			.findFirst();
	}
}
