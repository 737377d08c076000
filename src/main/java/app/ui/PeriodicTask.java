/*
 * Runnable that reposts itself on the fragment's main handler and does one of two jobs, chosen by
 * kind.
 */
package app.ui;

import ru.telviren.android.fragment.TunnelListFragment;

import android.content.Context;
import android.view.View;

public final class PeriodicTask implements Runnable {
    public final int kind;
    public final TunnelListFragment fragment;

    public PeriodicTask(TunnelListFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0 starts a DeferredTask thread every 1000 ms while alertBottomContainer exists;
            // once it is null, the task is not posted again.
            case 0: {
                TunnelListFragment fragment = this.fragment;
                View view = fragment.alertBottomContainer;
                if (view != null) {
                    Context applicationContext = view.getContext().getApplicationContext();
                    Thread thread = new Thread(new DeferredTask(this, fragment, applicationContext, view, 3), "DesyncDbgStats");
                    // A daemon thread does not keep the JVM from exiting.
                    thread.setDaemon(true);
                    thread.start();
                    fragment.mainHandler.postDelayed(this, 1000L);
                }
                return;
            }
            // Any other kind launches a TunnelStateUpdater in the view lifecycle scope only while
            // the fragment is added and has a view, but it always reposts itself.
            default: {
                TunnelListFragment fragment = this.fragment;
                if (fragment.isAdded() && fragment.getView() != null) {
                    LifecycleHolder viewLifecycleOwner = fragment.getViewLifecycleOwner();
                    CoroutineLauncher.launch(SharedExtensions.lifecycleScope(viewLifecycleOwner), null, 0, new TunnelStateUpdater(fragment, null), 3);
                }
                // While the current time is below formatBytes, the shorter fastAnimationDelay is
                // used; otherwise mediumAnimationDelay is used.
                long delay = System.currentTimeMillis() < fragment.formatBytes ? fragment.fastAnimationDelay : fragment.mediumAnimationDelay;
                fragment.mainHandler.postDelayed(this, delay);
                return;
            }
        }
    }
}
