/*
 * Supplies the platform back-invoked callback by wrapping itself and the given dispatcher in a
 * BackCallbackAdapter.
 */
package app.ui;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory extends BackCallbackBase {
   @Override
   public final OnBackInvokedCallback createCallback(BackDispatcher dispatcher) {
      return new BackCallbackAdapter(this, dispatcher);
   }
}
