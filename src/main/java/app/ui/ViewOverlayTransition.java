/*
 * Keeps a view in a ViewGroup's overlay for the duration of a transition. It removes the view on
 * pause and re-adds it on resume, or cancels the fallback if the view has gained a parent. At the
 * end it clears the save_overlay_view tag, removes the view and detaches itself.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import ru.telviren.android.R;

public final class ViewOverlayTransition extends NoOpCallbacks {
    public final TransitionCallback fallback;
    public final ViewGroup overlayHost;

    public final View overlayView;

    public final View tagView;

    public ViewOverlayTransition(TransitionCallback fallback, ViewGroup overlayHost, View overlayView, View tagView) {
        this.fallback = fallback;
        this.overlayHost = overlayHost;
        this.overlayView = overlayView;
        this.tagView = tagView;
    }

    @Override
    public final void onTransitionPause() {
        this.overlayHost.getOverlay().remove(this.overlayView);
    }

    @Override
    public final void onTransitionResume() {
        View view = this.overlayView;
        // Re-attach to the overlay only if the view has not been given another parent meanwhile.
        if (view.getParent() == null) {
            this.overlayHost.getOverlay().add(view);
        } else {
            // The view now belongs to another parent, so the fallback is cancelled instead of the
            // view being added twice.
            this.fallback.cancel();
        }
    }

    @Override
    public final void onTransitionEnd(TransitionSet transition) {
        // The tag is cleared before removal, so the tag view no longer refers to the overlay view
        // after the transition.
        this.tagView.setTag(R.id.save_overlay_view, null);
        this.overlayHost.getOverlay().remove(this.overlayView);
        transition.removeListener(this);
    }
}
