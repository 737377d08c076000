/*
 * Static wrappers over Handler.createAsync, whose messages are not held back by Looper sync
 * barriers; createAsyncHandlerFallback behaves exactly like createAsyncHandler.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

public abstract class HandlerFactory {

   public static Handler createAsyncHandler(Looper looper) {
      return Handler.createAsync(looper);
   }

   public static Handler createAsyncHandlerWithCallback(Looper looper, HandlerCallback callback) {
      return Handler.createAsync(looper, callback);
   }

   public static Handler createAsyncHandlerFallback(Looper looper) {
      return Handler.createAsync(looper);
   }
}
