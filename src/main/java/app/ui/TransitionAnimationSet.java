/*
 * Wraps one animation so a child's transition out of its container ends only once the animation
 * has finished and frames stop being drawn. The constructor posts this to the container. run()
 * keeps reposting while getTransformation calls keep setting pollPending. Once the wrapped
 * animation reports its end, PreDrawRunner.postOnce schedules run(), which calls endViewTransition
 * and sets transitionDone.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public final class TransitionAnimationSet extends AnimationSet implements Runnable {
   public final ViewGroup container;
   public final View child;
   public boolean ended;
   public boolean transitionDone;
   public boolean pollPending = true;

   public TransitionAnimationSet(Animation animation, ViewGroup container, View child) {
      // The false argument means child animations keep their own interpolators.
      super(false);
      this.container = container;
      this.child = child;
      this.addAnimation(animation);
      container.post(this);
   }

   @Override
   public final boolean getTransformation(long currentTime, Transformation outTransformation) {
      this.pollPending = true;
      if (this.ended) {
         // After the end, this keeps reporting more frames until run() has ended the transition.
         return !this.transitionDone;
      } else {
         if (!super.getTransformation(currentTime, outTransformation)) {
            this.ended = true;
            PreDrawRunner.postOnce(this.container, this);
         }
         return true;
      }
   }

   @Override
   public final void run() {
      // Keep polling while frames are still being drawn; end the view transition once they stop.
      if (!this.ended && this.pollPending) {
         // Clearing the flag means the next run() ends the transition unless a frame is drawn in
         // between.
         this.pollPending = false;
         this.container.post(this);
      } else {
         ViewGroup container = this.container;
         container.endViewTransition(this.child);
         this.transitionDone = true;
      }
   }

   @Override
   public final boolean getTransformation(long currentTime, Transformation outTransformation, float scale) {
      this.pollPending = true;
      if (this.ended) {
         return !this.transitionDone;
      } else {
         if (!super.getTransformation(currentTime, outTransformation, scale)) {
            this.ended = true;
            PreDrawRunner.postOnce(this.container, this);
         }
         return true;
      }
   }
}
