/*
 * Immutable value that pairs a path with a minute count, validated on construction and compared by
 * both fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class TimedPathConfig {
    public final String path;
    public final int minutes;

    public TimedPathConfig(String str, int i) {
        this.path = str;
        this.minutes = i;
        // Only paths that contain a slash are accepted; for example "config" throws
        // IllegalArgumentException while "a/b" passes.
        if (!kotlin.text.StringsKt.contains(str, "/", false)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        // Zero or negative minutes also throw, so any instance holds at least 1 minute.
        if (i <= 0) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimedPathConfig)) {
            return false;
        }
        TimedPathConfig timedPathConfig = (TimedPathConfig) obj;
        return Intrinsics.areEqual(this.path, timedPathConfig.path) && this.minutes == timedPathConfig.minutes;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Multiplies the path hash by 31 and adds minutes, which matches equals comparing the same
        // two fields.
        return Integer.hashCode(this.minutes) + (this.path.hashCode() * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Config(path=" + this.path + ", minutes=" + this.minutes + ")";
    }
}
