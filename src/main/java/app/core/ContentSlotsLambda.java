/*
 * Recomposition lambda that calls ContentSlots.Content again with the same item, label, enabled
 * flag and three slot lambdas captured when it was built. It rebuilds the changed flags from the
 * stored bits on each call. Both branches of kind behave the same.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/* Recomposition lambda that calls ContentSlots.Content again with updated changed flags. */
public final class ContentSlotsLambda extends Lambda implements ComposableFunction{
    public final Slot leadingContent;
    public final SettingsItem item;
    public final boolean enabled;
    public final Slot bodyContent;
    public final String label;
    public final Slot trailingContent;
    public final int changedBits;
    public final int kind;

    /**
     * The arguments arrive as leading, trailing, body, and the field declarations use a different
     * order; the call in invoke passes them back in the original argument order.
     */
    public ContentSlotsLambda(SettingsItem item, String str, boolean z, SlotContent leading, SlotContent trailing, SlotContent body, int i, int i2) {
        super(2);
        kind = i2;
        this.item = item;
        this.label = str;
        this.enabled = z;
        this.leadingContent = leading;
        this.trailingContent = trailing;
        this.bodyContent = body;
        this.changedBits = i;
    }

    @Override
    public final Object invoke(Object composer, Object p2) {
        switch (kind) {
            case 0:
            {

                Composer composer1 = (Composer)composer;
                ((Number)p2).intValue();
                // ORing 1 sets bit 0, which Compose reads as forcing recomposition; for example,
                // changedBits 6 becomes 7 before updateChangedFlags adjusts it.
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                SlotContent leading = (SlotContent) this.leadingContent;
                SlotContent trailing = (SlotContent) this.trailingContent;
                SlotContent body = (SlotContent) this.bodyContent;
                ContentSlots.Content(this.item, this.label, this.enabled, leading, trailing, body, composer1, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // Handles every kind other than 0, with steps identical to case 0.
            default:
            {
                Composer composer1 = (Composer)composer;
                ((Number)p2).intValue();
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                SlotContent leading = (SlotContent) this.leadingContent;
                SlotContent trailing = (SlotContent) this.trailingContent;
                SlotContent body = (SlotContent) this.bodyContent;
                ContentSlots.Content(this.item, this.label, this.enabled, leading, trailing, body, composer1, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }

    }
}
