/*
 * Extends StateObserver with one callback taking the source LifecycleOwner and a LifecycleEvent2.
 */
package app.ui;

import androidx.lifecycle.LifecycleOwner;

public interface StateChangeListener extends StateObserver {
   void onStateChanged(LifecycleOwner source, LifecycleEvent2 event);
}
