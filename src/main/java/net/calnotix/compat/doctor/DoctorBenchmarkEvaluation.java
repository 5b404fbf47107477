/*
 * Holds the status of a Doctor benchmark and, only when that status is READY, the comparison of
 * the before and after runs. The two factories build each shape.
 */
package net.calnotix.compat.doctor;

import java.util.Objects;
import java.util.Optional;

public record DoctorBenchmarkEvaluation(
        DoctorBenchmarkStatus status,
        Optional<DoctorBenchmarkComparison> comparison) {
    public DoctorBenchmarkEvaluation {
        status = Objects.requireNonNull(status, "status");
        comparison = Objects.requireNonNull(comparison, "comparison");
        // A comparison must be present exactly when the status is READY. So status(READY) throws,
        // and so does a non-ready status with a comparison.
        if ((status == DoctorBenchmarkStatus.READY) != comparison.isPresent()) {
            throw new IllegalArgumentException("Only a ready Doctor benchmark has a comparison");
        }
    }

    public static DoctorBenchmarkEvaluation status(DoctorBenchmarkStatus status) {
        return new DoctorBenchmarkEvaluation(status, Optional.empty());
    }

    public static DoctorBenchmarkEvaluation ready(DoctorBenchmarkComparison comparison) {
        return new DoctorBenchmarkEvaluation(DoctorBenchmarkStatus.READY, Optional.of(comparison));
    }
}
