/*
 * Ties a ScopeContext to a ScopeLifecycle so that the context is cancelled once the lifecycle is
 * destroyed. The constructor cancels at once if the lifecycle is already DESTROYED. Otherwise
 * register launches RegisterTask on the main dispatcher's inner context. As an observer,
 * onStateChanged removes itself and cancels the context when the state reaches the destroyed end.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import app.core.MG;

public final class LifecycleScopeImpl extends LifecycleScopeBase implements StateChangeObserver {

    public final ScopeLifecycle lifecycle;

    public final ScopeContext coroutineContext;

    /**
     * Creates a new scope.
     * 
     * @param lifecycle        the lifecycle this scope is bound to.
     * 
     * @param coroutineContext the context of this scope.
     */
    public LifecycleScopeImpl(final ScopeLifecycle lifecycle, final ScopeContext coroutineContext) {
        super();
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(coroutineContext, "coroutineContext");
        this.lifecycle = lifecycle;
        this.coroutineContext = coroutineContext;

        //
        // If the lifecycle is already destroyed, cancel the context right away
        //
        if (getLifecycle$lifecycle_common().getCurrentState() == LifecycleState.DESTROYED) {
            ActionDispatcher.cancel(getCoroutineContext(), null);
        }
    }

    @Override
    public ScopeContext getCoroutineContext() {
        return this.coroutineContext;
    }

    @Override
    public ScopeLifecycle getLifecycle$lifecycle_common() {
        return this.lifecycle;
    }

    @Override
    public void onStateChanged(final MG source, final LifecycleEvent event) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(event, "event");

        // Any state that orders at or below DESTROYED counts as destroyed. The observer is removed
        // before cancelling, so later events don't reach this scope again.
        if (getLifecycle$lifecycle_common().getCurrentState().compareTo(LifecycleState.DESTROYED) <= 0) {
            getLifecycle$lifecycle_common().removeObserver(this);
            ActionDispatcher.cancel(getCoroutineContext(), null);
        }
    }

    /**
     * Registers the lifecycle.
     */
    public final void register() {
        final DispatcherRef dispatcher = DispatcherProvider.INSTANCE;
        CoroutineLauncher.launch(this, ((HandlerDispatcher) MainDispatcherHolder.INSTANCE).innerContext, 0,
                new RegisterTask(this, null), 2);
    }

}
