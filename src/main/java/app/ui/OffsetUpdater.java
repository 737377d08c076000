/*
 * Callback over shared Compose state for the crop screen. When valueState differs from
 * targetValue, it stores the target and recomputes the offset from the bitmap, the current offset
 * and the scale. It then writes the fixed offsetValue into resultState on every call. Because
 * these are snapshot states, each write is seen by whatever composition reads them.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.graphics.Bitmap;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;

public final class OffsetUpdater extends Lambda implements Function0 {
    public final Bitmap bitmap;
    public final float targetValue;
    public final long offsetValue;
    public final MutableFloatState valueState;
    public final MutableState offsetState;
    public final MutableFloatState scaleState;
    public final MutableState resultState;

    public OffsetUpdater(float targetValue, long offsetValue, MutableFloatState valueState, MutableState offsetState,
            MutableFloatState scaleState, Bitmap bitmap, MutableState resultState) {
        super(0);
        this.targetValue = targetValue;
        this.offsetValue = offsetValue;
        this.valueState = valueState;
        this.offsetState = offsetState;
        this.scaleState = scaleState;
        this.bitmap = bitmap;
        this.resultState = resultState;
    }

    @Override
    public final Object invoke() {
        MutableFloatState valueState = this.valueState;
        float floatValue = valueState.getFloatValue();
        float targetValue = this.targetValue;
        // This is an exact float comparison: repeated calls with the same target leave offsetState
        // untouched.
        if (floatValue != targetValue) {
            // This is set before computeOffset because valueState itself is passed in, so the
            // recomputation sees the new value.
            valueState.setFloatValue(targetValue);
            MutableState offsetState = this.offsetState;
            long offset = CropScreenLambda.readOffset(offsetState);
            float scale = scaleState.getFloatValue();
            offsetState.setValue(Offset.box_impl(CropScreenLambda.computeOffset(bitmap, valueState, offset, scale)));
        }
        // offsetValue is a packed Offset long and must be boxed before it can go into a
        // MutableState.
        Offset offsetValueBox = Offset.box_impl(offsetValue);
        resultState.setValue(offsetValueBox);
        return Unit.INSTANCE;
    }
}
