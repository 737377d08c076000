/*
 * One-shot attach listener with two behaviours chosen by kind. Each removes itself on the first
 * attach, so it runs once per registration. Detach events are ignored.
 */
package app.ui;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final int kind;

    public ViewAttachListener(int i) {
        this.kind = i;
    }

    private final void rebindOnAttach(View view) {
    }

    private final void unbindOnAttach(View view) {
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        switch (this.kind) {
            case 0:
                // Kind 0 runs the binding's rebind runnable, then unregisters. If getBinding
                // returns null for this view, this line throws NullPointerException.
                ViewBinding.getBinding(v).mRebindRunnable.run();
                v.removeOnAttachStateChangeListener(this);
                break;
            default:
                // Other kinds unregister first, then pass the view to
                // ViewAttachHelper.handleAttached.
                v.removeOnAttachStateChangeListener(this);
                WeakHashMap weakHashMap = ViewStateCache.states;
                ViewAttachHelper.handleAttached(v);
                break;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        switch (this.kind) {
            default:
                return;
        }
    }
}
