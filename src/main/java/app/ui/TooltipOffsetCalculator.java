package app.ui;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.geometry.Size;

public final class TooltipOffsetCalculator extends Lambda implements Function2 {
    public final State anchorOffsetState$delegate;
    public final SwipeDismissState arrowState;
    public final float arrowSize;
    public final boolean isLeftAligned;

    public TooltipOffsetCalculator(boolean z, SwipeDismissState swipeDismissState, float f, State state) {
        super(2);
        this.isLeftAligned = z;
        this.arrowState = swipeDismissState;
        this.arrowSize = f;
        this.anchorOffsetState$delegate = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long size = ((Size) obj).unbox_impl();
        ((Offset) obj2).unbox_impl();
        boolean z = this.isLeftAligned;
        float offset = z ? (this.arrowState.getOffset() + 0.5f) * this.arrowSize : Size.getWidth_impl(size) - ((this.arrowState.getOffset() + 0.5f) * this.arrowSize);
        float readAnchorOffset = TabsContent.readAnchorOffset(this.anchorOffsetState$delegate);
        return Offset.box_impl(OffsetKt.Offset(readAnchorOffset + offset, Size.getHeight_impl(size) / 2.0f));
    }
}
