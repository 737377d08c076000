/*
 * Cancellation callback for a fragment view animation. It stops the view's current animation, ends
 * the view transition on the manager's a_3, and then calls a() on the animation info. The view
 * must be cleared and its transition ended before the info is notified.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;
import android.view.View;

public final class FragmentTransitionCancel implements CancelListener3 {
    public final View view;
    public final androidx.fragment.app.d animationInfo;
    public final androidx.fragment.app.f fragmentManager;
    public final androidx.fragment.app.A operation;
    public FragmentTransitionCancel(final View view, final androidx.fragment.app.d animationInfo, final androidx.fragment.app.f fragmentManager, final androidx.fragment.app.A operation) {
        this.view = view;
        this.fragmentManager = fragmentManager;
        this.animationInfo = animationInfo;
        this.operation = operation;
    }

    @Override
    public final void onCancel() {
        androidx.fragment.app.f manager = this.fragmentManager;
        // Each captured value is checked for null first, so a missing capture fails with an
        // exception before any view is touched.
        Intrinsics.checkNotNullParameter(manager, "this$0");
        androidx.fragment.app.e info = this.animationInfo;
        Intrinsics.checkNotNullParameter(info, "$animationInfo");
        androidx.fragment.app.A operation = this.operation;
        Intrinsics.checkNotNullParameter(operation, "$operation");
        View view = this.view;
        view.clearAnimation();
        manager.a_3.endViewTransition(view);
        info.a();
        // The logging check is made at VERBOSE level for the FragmentManager tag.
        if (Log.isLoggable("FragmentManager", 2)) {
            operation.toString();
        }
    }

}
