/*
 * Immutable result of CompatibilityDoctor.assess: the capture time of the diagnostics it used and
 * the recommendations in sorted order.
 */
package net.calnotix.compat.doctor;

import java.time.Instant;
import java.util.List;
import java.util.Objects;

public record DoctorAssessment(
        Instant diagnosticsCapturedAt,
        List<DoctorRecommendation> recommendations) {
    public DoctorAssessment {
        diagnosticsCapturedAt = Objects.requireNonNull(diagnosticsCapturedAt, "diagnosticsCapturedAt");
        // Copying keeps callers from changing the list and rejects null entries.
        recommendations = List.copyOf(recommendations);
    }
}
