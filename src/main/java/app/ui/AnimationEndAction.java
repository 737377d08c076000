/*
 * Ends an action-bar animation on an ActionBarHost, with the cleanup chosen by actionType. Type 0
 * resets translations in overlay mode, hides the content container and stops its transitioning
 * state. It also drops the animator set and its listener and requests insets again. Any other type
 * only clears the current animator and requests a new layout.
 */
package app.ui;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import java.util.WeakHashMap;

public final class AnimationEndAction extends ActionBase {
    public final int actionType;
    public final ActionBarHost host;

    public AnimationEndAction(ActionBarHost actionBarHost, int i3) {
        super();
        this.actionType = i3;
        this.host = actionBarHost;
    }

    @Override
    public final void finishAnimation() {
        switch (this.actionType) {
            case 0:
                ActionBarHost actionBarHost = this.host;
                // Translations are reset only in overlay mode with an overlay view present, so
                // both views start again from zero offset.
                if (actionBarHost.overlayMode && actionBarHost.overlayView != null) {
                    actionBarHost.overlayView.setTranslationY(0.0f);
                    actionBarHost.contentContainer.setTranslationY(0.0f);
                }
                // 8 is View.GONE; the container is hidden before it is marked as no longer
                // transitioning.
                actionBarHost.contentContainer.setVisibility(8);
                actionBarHost.contentContainer.setTransitioning(false);
                actionBarHost.currentAnimator = null;
                AnimatorSetCompat animatorSetCompat = actionBarHost.animatorSet;
                // The listener is removed from the set before both references are cleared, so the
                // finished set no longer calls back into the host.
                if (animatorSetCompat != null) {
                    animatorSetCompat.removeListener(actionBarHost.listener);
                    actionBarHost.listener = null;
                    actionBarHost.animatorSet = null;
                }
                ActionBarOverlayLayout actionBarOverlayLayout = actionBarHost.overlayLayout;
                if (actionBarOverlayLayout != null) {
                    WeakHashMap weakHashMap = ViewStateCache.cache;
                    ViewUtils.requestApplyInsets(actionBarOverlayLayout);
                    break;
                }
                break;
            default:
                ActionBarHost actionBarHost2 = this.host;
                // currentAnimator is cleared before requestLayout, so the layout pass that follows
                // sees no running animation.
                actionBarHost2.currentAnimator = null;
                actionBarHost2.contentContainer.requestLayout();
                break;
        }
    }
}
