/*
 * Loads a bitmap from a content Uri in three passes, opening a new stream on the Uri for each. The
 * first pass reads the bounds, the second decodes a downsampled copy, and the third reads the EXIF
 * orientation into a Matrix; the bitmap and matrix then go to Util.transformBitmap with 2048.
 * invokeSuspend returns the outcome directly and never suspends. Images under 32 pixels on a side,
 * and any exception along the way, give null. When deleteAfter is set, the cache file
 * avatar/camera.jpg is deleted whatever the result.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public final class BitmapLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    /**
     * When true, the cache file avatar/camera.jpg is deleted after loading, whether or not the
     * load worked.
     */
    public final boolean deleteAfter;
    public final Uri uri;
    /**
     * Coroutine scope received as the first argument of create.
     */
    public Object scope;

    public BitmapLoadCoroutine(Context context, Uri uri, boolean deleteAfter, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
        this.deleteAfter = deleteAfter;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Uri uri = this.uri;
        boolean deleteAfter = this.deleteAfter;
        BitmapLoadCoroutine coroutine = new BitmapLoadCoroutine(this.context, uri, deleteAfter, continuation);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Makes a new instance bound to the scope and continuation, then runs its body once with
        // Unit as the resume value.
        return ((BitmapLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "context");
        Uri uri = this.uri;
        Intrinsics.checkNotNullParameter(uri, "uri");
        Bitmap result = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills in the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream boundsStream = contentResolver.openInputStream(uri);
            if (boundsStream != null) {
                // The catch, rethrow and closeFinally steps close the stream in every case; when
                // decoding throws, a failure from close is attached to the original exception as
                // suppressed.
                try {
                    BitmapFactory.decodeStream(boundsStream, null, options);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable th2) {
                        CloseableKt.closeFinally(boundsStream, th);
                        throw th2;
                    }
                }
                CloseableKt.closeFinally(boundsStream, null);
            }
            // A null stream or unreadable bounds also leave outWidth below 32, so such images,
            // like any with a side under 32 pixels, skip straight to the delete step with a null
            // result.
            if (options.outWidth >= 32 && options.outHeight >= 32) {
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                List list = Thresholds.levels;
                int largestSide = Math.max(options.outWidth, options.outHeight);
                int sampleSize = 1;
                // Doubles the sample size while half the longest side is still at least 2048. For
                // 5000 x 3000, 2500 passes and gives 2 and 2500; 1250 then stops, so the image
                // decodes at 2500 x 1500. A 4095-pixel side stays at 1, while 4096 gets 2.
                while (largestSide / 2 >= 2048) {
                    sampleSize *= 2;
                    largestSide /= 2;
                }
                decodeOptions.inSampleSize = sampleSize;
                Bitmap decoded;
                // The second stream decodes the pixels; a null stream leaves decoded null and so
                // the result null.
                InputStream decodeStream = contentResolver.openInputStream(uri);
                if (decodeStream != null) {
                    try {
                        decoded = BitmapFactory.decodeStream(decodeStream, null, decodeOptions);
                    } catch (Throwable th3) {
                        try {
                            throw th3;
                        } catch (Throwable th4) {
                            CloseableKt.closeFinally(decodeStream, th3);
                            throw th4;
                        }
                    }
                    CloseableKt.closeFinally(decodeStream, null);
                } else {
                    decoded = null;
                }
                Matrix matrix;
                InputStream exifStream = contentResolver.openInputStream(uri);
                if (exifStream != null) {
                    try {
                        ExifInterface exifInterface = new ExifInterface(exifStream);
                        matrix = new Matrix();
                        // The tag defaults to 1 when absent, and 1 or unknown values leave matrix
                        // null. Values 2 and 4 mirror horizontally and vertically, 3 rotates 180,
                        // 6 and 8 rotate 90 and 270, and 5 and 7 combine those rotations with a
                        // horizontal mirror.
                        switch (exifInterface.getAttributeInt("Orientation", 1)) {
                            case 2:
                                matrix.postScale(-1.0f, 1.0f);
                                break;
                            case 3:
                                matrix.postRotate(180.0f);
                                break;
                            case 4:
                                matrix.postScale(1.0f, -1.0f);
                                break;
                            case 5:
                                matrix.postRotate(90.0f);
                                matrix.postScale(-1.0f, 1.0f);
                                break;
                            case 6:
                                matrix.postRotate(90.0f);
                                break;
                            case 7:
                                matrix.postRotate(270.0f);
                                matrix.postScale(-1.0f, 1.0f);
                                break;
                            case 8:
                                matrix.postRotate(270.0f);
                                break;
                            default:
                                matrix = null;
                                break;
                        }
                    } catch (Throwable th5) {
                        try {
                            throw th5;
                        } catch (Throwable th6) {
                            CloseableKt.closeFinally(exifStream, th5);
                            throw th6;
                        }
                    }
                    CloseableKt.closeFinally(exifStream, null);
                } else {
                    matrix = null;
                }
                if (decoded != null) {
                    // Only a decoded bitmap reaches Util.transformBitmap, with the possibly null
                    // matrix and 2048.
                    result = Util.transformBitmap(decoded, matrix, 2048);
                }
            }
        } catch (Throwable th7) {
            // Any failure while reading the image leaves the result null.
        }
        // Runs after every load attempt; any exception from the delete is caught and not rethrown.
        if (this.deleteAfter) {
            try {
                new File(context.getCacheDir(), "avatar/camera.jpg").delete();
            } catch (Throwable th8) {
                ResultKt.createFailure(th8);
            }
        }
        return result;
    }
}
