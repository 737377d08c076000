/*
 * Animator callbacks that swap one TextView for another inside a TextSwitchView. At start, the
 * incoming view is made visible at zero alpha. At end, the owner records targetState as current
 * and forgets its running animator, the outgoing view is hidden, and the incoming view's
 * translation and alpha go back to their rest values.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

public final class TextSwitchAnimatorListener extends AnimatorListenerAdapter {
   public final TextSwitchView owner;
   public final int targetState;
   public final TextView outgoingView;
   public final int transitionKind;
   public final TextView incomingView;

   public TextSwitchAnimatorListener(TextSwitchView owner, int targetState, TextView outgoingView, int transitionKind, TextView incomingView) {
      this.owner = owner;
      this.targetState = targetState;
      this.outgoingView = outgoingView;
      this.transitionKind = transitionKind;
      this.incomingView = incomingView;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      int state = targetState;
      TextSwitchView view = this.owner;
      view.currentState = state;
      view.runningAnimator = null;
      TextView outgoing = outgoingView;
      if (outgoing != null) {
         // 4 is View.INVISIBLE, which keeps the view's layout space. With transitionKind 1, the
         // owner's label text is also cleared.
         outgoing.setVisibility(4);
         if (transitionKind == 1) {
            TextView label = view.labelView;
            if (label != null) {
               label.setText((CharSequence)null);
            }
         }
      }

      TextView incoming = incomingView;
      if (incoming != null) {
         incoming.setTranslationY(0.0F);
         incoming.setAlpha(1.0F);
      }
   }

   @Override
   public final void onAnimationStart(Animator animation) {
      TextView incoming = incomingView;
      if (incoming != null) {
         incoming.setVisibility(0);
         incoming.setAlpha(0.0F);
      }
   }
}
