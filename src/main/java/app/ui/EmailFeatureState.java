/*
 * Value object for the email feature. It holds whether the feature is enabled, whether an email is
 * linked and the masked address, and its equals, hashCode and toString all work on these three
 * values.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class EmailFeatureState {
    public final boolean enabled;
    public final String emailMasked;
    public final boolean linked;

    /**
     * The arguments come in a different order from the fields: the masked email first, then
     * enabled, then linked.
     */
    public EmailFeatureState(String str, boolean z, boolean z2) {
        this.enabled = z;
        this.linked = z2;
        this.emailMasked = str;
    }

    /**
     * Default state: the feature is disabled, nothing is linked and there is no email.
     */
    public EmailFeatureState() {
        this(null, false, false);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmailFeatureState)) {
            return false;
        }
        EmailFeatureState emailFeatureState = (EmailFeatureState) obj;
        if (this.enabled != emailFeatureState.enabled) {
            return false;
        }
        if (this.linked != emailFeatureState.linked) {
            return false;
        }
        if (!Intrinsics.areEqual(this.emailMasked, emailFeatureState.emailMasked)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Example: enabled true and linked false give (1231*31 + 1237)*31 = 1221338, and a null
        // email adds 0 to that.
        int i = (Boolean.hashCode(this.enabled) * 31 + Boolean.hashCode(this.linked)) * 31;
        String str = this.emailMasked;
        return i + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("EmailFeatureState(enabled=");
        sb.append(this.enabled);
        sb.append(", linked=");
        sb.append(this.linked);
        sb.append(", emailMasked=");
        return VectorPathUtils.appendTwoStrings(sb, this.emailMasked, ")");
    }
}
