/*
 * Wraps Handler.createAsync to build an asynchronous Handler on the given Looper.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

public abstract class HandlerFactory2 {
    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }
}
