/*
 * Immutable value object for a promo screen: a title, a subtitle, a step list, one primary button,
 * a list of quiet buttons and an optional close text. Equality compares all six fields in that
 * order with null-safe checks. hashCode combines the fields with the factor 31.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MigrationPromoContent {
    public final String title;
    public final String subtitle;
    public final List<PromoStepData> steps;
    public final PromoButtonUi primary;
    public final List<PromoButtonUi> quiet;
    /**
     * closeText is the only field hashCode guards against null; the other five are dereferenced
     * there, so a null in any of them makes hashCode throw NullPointerException.
     */
    public final String closeText;

    public MigrationPromoContent(String title, String subtitle, List<PromoStepData> steps, PromoButtonUi primary, List<PromoButtonUi> quiet, String closeText) {
        this.title = title;
        this.subtitle = subtitle;
        this.steps = steps;
        this.primary = primary;
        this.quiet = quiet;
        this.closeText = closeText;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MigrationPromoContent)) {
            return false;
        }
        MigrationPromoContent that = (MigrationPromoContent) other;
        // Intrinsics.areEqual is null-safe: two nulls compare equal, and a null never equals a
        // non-null value.
        if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subtitle, that.subtitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.steps, that.steps)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.primary, that.primary)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.quiet, that.quiet)) {
            return false;
        }
        return Intrinsics.areEqual(this.closeText, that.closeText);
    }

    @Override
    public final int hashCode() {
        // The result is ((((title*31+subtitle)*31+steps)*31+primary)*31+quiet)*31 plus the close
        // text hash, with a null close text adding 0.
        int result = this.title.hashCode();
        int result2 = ((result * 31) + this.subtitle.hashCode()) * 31 + this.steps.hashCode();
        int result3 = ((((result2 * 31) + this.primary.hashCode()) * 31) + this.quiet.hashCode()) * 31;
        return result3 + (this.closeText == null ? 0 : this.closeText.hashCode());
    }

    @Override
    public final String toString() {
        return "MigrationPromoContent(title=" + this.title + ", subtitle=" + this.subtitle + ", steps=" + this.steps + ", primary=" + this.primary + ", quiet=" + this.quiet + ", closeText=" + this.closeText + ")";
    }

}
