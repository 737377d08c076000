/*
 * Immutable value holder for a promo made of a show flag, a title, a subtitle, and the steps and
 * buttons lists. Equality, hashing and the text form all cover the same five fields, so two
 * instances with equal contents compare equal and hash alike.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;


import java.util.List;

public final class PromoData {
    public final List buttons;
    public final Boolean show;
    public final List steps;
    public final String subtitle;
    public final String title;

    public PromoData(Boolean bool, String str, String str2, List list, List list2) {
        this.show = bool;
        this.title = str;
        this.subtitle = str2;
        this.steps = list;
        this.buttons = list2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PromoData)) {
            return false;
        }
        PromoData promoData = (PromoData) obj;
        // Intrinsics.areEqual treats two nulls as equal, so fields that are absent on both sides
        // still match.
        return Intrinsics.areEqual(this.show, promoData.show) && Intrinsics.areEqual(this.title, promoData.title) && Intrinsics.areEqual(this.subtitle, promoData.subtitle) && Intrinsics.areEqual(this.steps, promoData.steps) && Intrinsics.areEqual(this.buttons, promoData.buttons);
    }

    @Override
    public final int hashCode() {
        Boolean bool = this.show;
        int hashCode = bool == null ? 0 : bool.hashCode();
        String str = this.title;
        // Uses the usual 31-multiplier hash chain in field order; a null show, title, subtitle or
        // steps contributes 0 at its position.
        int hashCode2 = (hashCode * 31) + (str == null ? 0 : str.hashCode());
        String str2 = this.subtitle;
        return (((hashCode2 * 31) + (str2 != null ? str2.hashCode() : 0)) * 31 + (this.steps == null ? 0 : this.steps.hashCode())) * 31 + this.buttons.hashCode();
    }

    @Override
    public final String toString() {
        Boolean bool = this.show;
        String str = this.title;
        String str2 = this.subtitle;
        List list = this.steps;
        List list2 = this.buttons;
        // The text form is labelled Promo, not PromoData, for example Promo(show=true, title=...,
        // subtitle=..., steps=[...], buttons=[...]).
        StringBuilder sb = new StringBuilder("Promo(show=");
        sb.append(bool);
        sb.append(", title=");
        sb.append(str);
        sb.append(", subtitle=");
        sb.append(str2);
        sb.append(", steps=");
        sb.append(list);
        sb.append(", buttons=");
        sb.append(list2);
        sb.append(")");
        return sb.toString();
    }
}
