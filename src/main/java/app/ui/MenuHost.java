/*
 * Keeps menu providers in a copy-on-write list and their observer bindings in a map keyed by
 * provider. A selected item is offered to each provider's fragment in list order until one
 * consumes it. Removing a provider detaches its binding and runs onInvalidate.
 */
package app.ui;

import android.view.MenuItem;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MenuHost {
   public final CopyOnWriteArrayList menuProviders = new CopyOnWriteArrayList();
   public final HashMap providerEntries = new HashMap();
   public final Runnable onInvalidate;

   public MenuHost(Runnable onInvalidate) {
      this.onInvalidate = onInvalidate;
   }

   public final boolean onMenuItemSelected(MenuItem item) {
      // Every element must be a FragmentHolder; the loop walks a snapshot of the list, so removals
      // made during dispatch do not disturb it.
      for (MarkerInterface provider : (CopyOnWriteArrayList<MarkerInterface>) this.menuProviders) {
         if (((FragmentHolder) provider).fragment.onMenuItemSelected(item)) {
            return true;
         }
      }

      return false;
   }

   public final void removeMenuProvider(MarkerInterface provider) {
      this.menuProviders.remove(provider);
      ObserverBinding binding = (ObserverBinding)this.providerEntries.remove(provider);
      if (binding != null) {
         binding.source.removeObserver(binding.listener);
         binding.listener = null;
      }

      // Runs even when the provider was never registered.
      this.onInvalidate.run();
   }
}
