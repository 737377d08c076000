/*
 * Loads typefaces for font requests and caches each success in a 16-entry LRU cache under the
 * caller's key. loadTypeface checks the cache, then fetches font data, then turns the fetch status
 * and each font's status into one result code. It builds a Typeface only when every status is 0.
 * The static executor, lock and handler queue are set up here for background work.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontRequestLoader {
    public static final LruCache typefaceCache = new LruCache(16);
    public static final ThreadPoolExecutor backgroundExecutor;
    public static final Object lock;
    public static final HandlerQueue handlerQueue;

    static {
        ThreadFactoryConfig threadFactoryConfig = new ThreadFactoryConfig();
        threadFactoryConfig.name = "fonts-androidx";
        threadFactoryConfig.priority = 10;
        // The pool has zero core threads and at most one worker, kept for 10000 ms when idle.
        // Because the queue is unbounded, tasks run one at a time in order.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), threadFactoryConfig);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        backgroundExecutor = threadPoolExecutor;
        lock = new Object();
        handlerQueue = new HandlerQueue(0);
    }

    /**
     * A result code means 0 success, -1 provider package not found, -2 fetch status 1, -3 any
     * other failure, 1 no fonts returned, and any positive font status is passed through. i is
     * forwarded to buildTypeface.
     */
    public static TypefaceResult loadTypeface(String str, Context context, RequestBuilder requestBuilder, int i) {
        int i2;
        LruCache lruCache = typefaceCache;
        Typeface typeface = (Typeface) lruCache.get(str);
        if (typeface != null) {
            return new TypefaceResult(typeface);
        }
        AlertDialogBuilder fontResult;
        try {
            fontResult = ErrorMessages.fetchFonts(context, requestBuilder);
        } catch (PackageManager.NameNotFoundException unused) {
            return new TypefaceResult(-1);
        }
        FontRequestValue[] fontRequestValueArr = (FontRequestValue[]) fontResult.fonts;
        int i3 = fontResult.statusCode;
        if (i3 != 0) {
            if (i3 == 1) {
                i2 = -2;
            } else {
                i2 = -3;
            }
        } else if (fontRequestValueArr != null && fontRequestValueArr.length != 0) {
            int length = fontRequestValueArr.length;
            int i4 = 0;
            while (true) {
                if (i4 >= length) {
                    i2 = 0;
                    break;
                }
                // The first font with a non-zero status decides the result. A negative status
                // becomes -3 and a positive one is returned as it is. Example: statuses {0, 2, -1}
                // give 2.
                int i5 = fontRequestValueArr[i4].status;
                if (i5 != 0) {
                    if (i5 < 0) {
                        i2 = -3;
                        break;
                    }
                    i2 = i5;
                    break;
                } else {
                    i4++;
                }
            }
        } else {
            i2 = 1;
        }
        if (i2 != 0) {
            return new TypefaceResult(i2);
        }
        Typeface buildTypeface = TypefaceBuilder.builder.buildTypeface(context, fontRequestValueArr, i);
        if (buildTypeface != null) {
            // Only built typefaces are cached; failure codes are recomputed on every call.
            lruCache.put(str, buildTypeface);
            return new TypefaceResult(buildTypeface);
        }
        return new TypefaceResult(-3);
    }
}
