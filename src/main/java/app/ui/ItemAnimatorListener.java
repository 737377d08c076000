/*
 * Listener for a RecyclerView item's property animation that reports completion back to the owning
 * ItemAnimator. The constructor overload picks the behaviour: type 0 finishes an entry in
 * removeAnimations, and type 1 finishes one in addAnimations and restores full alpha on cancel. On
 * end the listener detaches itself, notifies the animator, drops the holder from its list and
 * calls dispatchFinishedWhenDone.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {
    public final ViewPropertyAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final ItemAnimator itemAnimator;
    // 0 or 1, set by the constructor used; picks the end and cancel behaviour
    public final int type;
    public final View view;

    public ItemAnimatorListener(ItemAnimator itemAnimator, RecyclerView.ViewHolder holder, ViewPropertyAnimator viewPropertyAnimator, View view) {
        // This overload takes the animator before the view and yields type 0; the other takes them
        // in the reverse order and yields type 1.
        this.type = 0;
        this.itemAnimator = itemAnimator;
        this.holder = holder;
        this.animator = viewPropertyAnimator;
        this.view = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        switch (this.type) {
            case 1:
                // Only type 1 restores alpha on cancel; type 0 restores it in onAnimationEnd
                // instead.
                this.view.setAlpha(1.0f);
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        RecyclerView.ViewHolder viewHolder = this.holder;
        ViewPropertyAnimator viewPropertyAnimator = this.animator;
        switch (this.type) {
            case 0:
                // The listener is cleared first, so later animations run on the same view's
                // animator don't call back into this one.
                viewPropertyAnimator.setListener(null);
                View view = this.view;
                view.setAlpha(1.0f);
                ItemAnimator itemAnimator = this.itemAnimator;
                itemAnimator.dispatchAnimationFinished(viewHolder);
                // The holder leaves removeAnimations before dispatchFinishedWhenDone runs, so that
                // call sees the list without it.
                itemAnimator.removeAnimations.remove(viewHolder);
                itemAnimator.dispatchFinishedWhenDone();
                return;
            default:
                viewPropertyAnimator.setListener(null);
                ItemAnimator ownerAnimator = this.itemAnimator;
                ownerAnimator.dispatchAnimationFinished(viewHolder);
                ownerAnimator.addAnimations.remove(viewHolder);
                ownerAnimator.dispatchFinishedWhenDone();
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        // Both branches only null-check itemAnimator; no start event is dispatched.
        switch (this.type) {
            case 0:
                this.itemAnimator.getClass();
                return;
            default:
                this.itemAnimator.getClass();
                return;
        }
    }

    public ItemAnimatorListener(ItemAnimator itemAnimator, RecyclerView.ViewHolder holder, View view, ViewPropertyAnimator viewPropertyAnimator) {
        this.type = 1;
        this.itemAnimator = itemAnimator;
        this.holder = holder;
        this.view = view;
        this.animator = viewPropertyAnimator;
    }
}
