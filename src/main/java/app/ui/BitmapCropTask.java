/*
 * Coroutine body that cuts a square out of a source bitmap and renders it into a new size by size
 * ARGB_8888 bitmap, which it returns. create copies the three inputs into a new instance bound to
 * the given continuation, and invoke runs that copy at once. invokeSuspend does all its work
 * synchronously and never returns the suspend marker.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class BitmapCropTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CropRequest cropRegion;
    /**
     * Side length in pixels of the output bitmap, and the target that the downscaling loop halves
     * towards.
     */
    public final int size;
    public final Bitmap source;

    public BitmapCropTask(Bitmap bitmap, CropRequest cropRequest, int i, Continuation continuation) {
        super(2, continuation);
        this.source = bitmap;
        this.cropRegion = cropRequest;
        this.size = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BitmapCropTask(this.source, this.cropRegion, this.size, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((BitmapCropTask) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed prior result is rethrown before any bitmap is allocated.
        ResultKt.throwOnFailure(obj);
        Bitmap bitmap = this.source;
        Intrinsics.checkNotNullParameter(bitmap, "image");
        CropRequest cropRequest = this.cropRegion;
        Intrinsics.checkNotNullParameter(cropRequest, "crop");
        Bitmap createBitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(createBitmap);
        // Opaque black fill, so a size of zero or less returns a plain black square.
        canvas.drawColor(-16777216);
        float f = cropRequest.size;
        if (!(f <= 0.0f)) {
            // The side is clamped to 1..shorter source edge, and left/top are clamped so the
            // square stays inside the bitmap. Example: a 1000×800 source with size 900 gives
            // w=800 and limits left to 0..200.
            int w = RangesKt.coerceIn(MathKt.roundToInt(f), 1, Math.min(bitmap.getWidth(), bitmap.getHeight()));
            Bitmap cropped = Bitmap.createBitmap(bitmap, RangesKt.coerceIn(MathKt.roundToInt(cropRequest.left), 0, bitmap.getWidth() - w), RangesKt.coerceIn(MathKt.roundToInt(cropRequest.top), 0, bitmap.getHeight() - w), w, w);
            Intrinsics.checkNotNullExpressionValue(cropped, "createBitmap(...)");
            // Halve the crop until it is less than twice the target size.
            while (cropped.getWidth() >= this.size * 2) {
                // Example with size 100 and an 800-pixel crop: 800 to 400 to 200 to 100, stopping
                // at 100 because 100 is below 200; the final draw scales what remains. Width and
                // height are halved together, so the crop stays square, with odd sides rounded
                // down.
                cropped = Bitmap.createScaledBitmap(cropped, cropped.getWidth() / 2, cropped.getHeight() / 2, true);
                Intrinsics.checkNotNullExpressionValue(cropped, "createScaledBitmap(...)");
            }
            // Flags 3 combine anti-aliasing and bitmap filtering, so the final scale into the
            // output is smoothed.
            Paint paint = new Paint(3);
            // A null source rect draws the whole crop, stretched or shrunk to fill the output
            // square.
            canvas.drawBitmap(cropped, (Rect) null, new Rect(0, 0, this.size, this.size), paint);
        }
        return createBitmap;
    }
}
