/*
 * Chooses how to build load data for a source object, with kind fixing which input type is
 * expected: URIs, Bitmaps, ByteBuffers, Drawables or Files. A null result means the given URI is
 * not one this factory handles.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.nio.ByteBuffer;

public final class LoadDataFactory implements LoadDataSource {
    public final int kind;

    public LoadDataFactory(int i) {
        this.kind = i;
    }

    @Override
    public final ResultMapper buildLoadData(Object obj, ApiClient client) {
        // obj is cast to the kind's type without a check, so a mismatched object throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                if (UriChecks.looksLikeUri((Uri) obj)) {
                    return new UriLoadData((Uri) obj, client, 0);
                }
                return null;
            case 1:
                return new ImageLoadData((Bitmap) obj, client, 0);
            case 2:
                return new ImageLoadData((ByteBuffer) obj, client, 1);
            case 3:
                // Intrinsics.areEqual is null-safe, so a URI without a scheme returns null rather
                // than throwing.
                if (Intrinsics.areEqual(((Uri) obj).getScheme(), "content")) {
                    return new UriLoadData((Uri) obj, client, 1);
                }
                return null;
            case 4:
                return new ImageLoadData((Drawable) obj, client, 2);
            case 5:
                return new FileLoadData((File) obj);
            default:
                if (Intrinsics.areEqual(((Uri) obj).getScheme(), "android.resource")) {
                    return new UriLoadData((Uri) obj, client, 2);
                }
                return null;
        }
    }
}
