/*
 * Runs one of four actions bound to a LogFragment, picked by variant. Variant 0 pops the
 * activity's fragment back stack. The other variants start background coroutines with the
 * fragment's application context: 1 runs LoadDeviceInfoCoroutine, 2 runs SupportLogWriteTask, and
 * any other value runs SupportLogCleaner. Each launch goes through CoroutineLauncher on the
 * fragment's lifecycle scope.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

public final class FragmentAction extends Lambda implements Function0 {
    public final int variant;
    public final LogFragment fragment;

    public FragmentAction(LogFragment logFragment, int i) {
        super(0);
        this.variant = i;
        this.fragment = logFragment;
    }

    @Override
    public final Object invoke() {
        Context applicationContext;
        switch (this.variant) {
            // requireActivity throws IllegalStateException when the fragment is not attached to an
            // activity.
            case 0:
                this.fragment.requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case 1:
                LogFragment logFragment = this.fragment;
                Context context = logFragment.getContext();
                // The fragment's context is null when it is detached. In that case nothing is
                // launched and the call silently does nothing.
                if (context != null) {
                    applicationContext = context.getApplicationContext();
                } else {
                    applicationContext = null;
                }
                if (applicationContext != null) {
                    // The application context is passed rather than the fragment's context, so the
                    // background work doesn't hold the fragment's activity.
                    CoroutineLauncher.launch(LifecycleScopes.scopeOf(logFragment), AppDispatchers.BACKGROUND, 0, new LoadDeviceInfoCoroutine(null, logFragment, applicationContext), 2);
                    break;
                }
                break;
            case 2:
                LogFragment logFragment2 = this.fragment;
                Context context3 = logFragment2.getContext();
                if (context3 != null) {
                    applicationContext = context3.getApplicationContext();
                } else {
                    applicationContext = null;
                }
                if (applicationContext != null) {
                    CoroutineLauncher.launch(LifecycleScopes.scopeOf(logFragment2), AppDispatchers.BACKGROUND, 0, new SupportLogWriteTask(null, logFragment2, applicationContext), 2);
                    break;
                }
                break;
            default:
                LogFragment logFragment3 = this.fragment;
                Context context5 = logFragment3.getContext();
                if (context5 != null) {
                    applicationContext = context5.getApplicationContext();
                } else {
                    applicationContext = null;
                }
                if (applicationContext != null) {
                    CoroutineLauncher.launch(LifecycleScopes.scopeOf(logFragment3), AppDispatchers.BACKGROUND, 0, new SupportLogCleaner(null, logFragment3, applicationContext), 2);
                    break;
                }
                break;
        }
        // Always returns Unit, because the action runs only for its side effect.
        return Unit.INSTANCE;
    }
}
