/*
 * Immutable value holding one check's target, success flag, optional error text and duration in
 * milliseconds, with equality, hashing and a short text form over all four fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class CheckResult {
    public final int durationMs;
    public final String error;
    public final boolean ok;
    public final String target;

    /**
     * Arguments come in a different order from the comparisons in equals: duration first, ok last.
     * Target must be non-null, while error may be null.
     */
    public CheckResult(int durationMs, String target, String error, boolean ok) {
        Intrinsics.checkNotNullParameter(target, "target");
        this.target = target;
        this.ok = ok;
        this.error = error;
        this.durationMs = durationMs;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CheckResult)) {
            return false;
        }
        CheckResult checkResult = (CheckResult) obj;
        if (!Intrinsics.areEqual(this.target, checkResult.target)) {
            return false;
        }
        if (this.ok != checkResult.ok) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, checkResult.error)) {
            return false;
        }
        return this.durationMs == checkResult.durationMs;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Uses the usual 31-multiplier combination over target, ok, error and duration in that
        // order; a null error contributes 0, which matches areEqual treating two null errors as
        // equal.
        int combine = ((this.target.hashCode() * 31 + Boolean.hashCode(this.ok)) * 31 + ((this.error == null) ? 0 : this.error.hashCode())) * 31;
        return combine + Integer.hashCode(this.durationMs);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Produces text such as Check(target=api, ok=false, err=timeout, ms=1200); a null error
        // prints as null.
        StringBuilder sb = new StringBuilder("Check(target=");
        sb.append(this.target);
        sb.append(", ok=");
        sb.append(this.ok);
        sb.append(", err=");
        sb.append(this.error);
        sb.append(", ms=");
        return sb.append(this.durationMs).append(")").toString();
    }
}
