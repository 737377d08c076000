/*
 * When its animation ends, snaps the owner's view back to zero horizontal translation. It then
 * asks the owner to animate to target with the stored flag, passing 0 as the second argument.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class TranslationResetListener extends AnimatorListenerAdapter {
   public final TranslationAnimator owner;
   public final boolean flag;
   public final int target;

   public TranslationResetListener(TranslationAnimator owner, boolean flag, int target) {
      super();
      this.owner = owner;
      this.flag = flag;
      this.target = target;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      TranslationAnimator animatorOwner = this.owner;
      animatorOwner.view.setTranslationX(0.0F);
      animatorOwner.animateTo(this.target, 0.0F, this.flag);
   }
}
