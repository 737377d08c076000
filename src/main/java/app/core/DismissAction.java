/*
 * Zero-argument lambda that runs a wrapped onDismiss action; label picks one of several variants
 * sharing this class. Most labels just run the action and return Unit. Labels 12 and 15 instead
 * return the action's own result, cast to ViewModelStoreHolder. Label 21 logs an update-banner
 * dismissal event and any label above 21 logs the banner level, each before running the action.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class DismissAction extends Lambda implements ComposableFunction0 {
   public final int label;
   public final ComposableFunction0 onDismiss;

   /**
    * Any label outside 0 to 21 falls to the default branch, the banner-level variant.
    */
   public DismissAction(int label, ComposableFunction0 onDismiss) {
      super(0);
      this.label = label;
      this.onDismiss = onDismiss;
   }

   @Override
   public final Object invoke() {
      Object done = Unit.INSTANCE;
      ComposableFunction0 action = this.onDismiss;
      switch (this.label) {
         case 0:
            action.invoke();
            return done;
         case 1:
            action.invoke();
            return done;
         case 2:
            action.invoke();
            return done;
         case 3:
            action.invoke();
            return done;
         case 4:
            action.invoke();
            return done;
         case 5:
            action.invoke();
            return done;
         case 6:
            action.invoke();
            return done;
         case 7:
            action.invoke();
            return done;
         case 8:
            action.invoke();
            return done;
         case 9:
            action.invoke();
            return done;
         case 10:
            action.invoke();
            return done;
         case 11:
            action.invoke();
            return done;
         case 12:
            // The cast throws ClassCastException when the action returns something other than a
            // ViewModelStoreHolder; a null result passes through.
            return (ViewModelStoreHolder)action.invoke();
         case 13:
            action.invoke();
            return done;
         case 14:
            action.invoke();
            return done;
         case 15:
            return (ViewModelStoreHolder)action.invoke();
         case 16:
            action.invoke();
            return done;
         case 17:
            action.invoke();
            return done;
         case 18:
            action.invoke();
            return done;
         case 19:
            action.invoke();
            return done;
         case 20:
            action.invoke();
            return done;
         case 21:
            // Any telemetry Throwable is caught, so a logging failure never stops the dismissal
            // action from running.
            try {
               Telemetry.logEventParams("update_banner_dismissed", CommonParams.DEFAULTS);
            } catch (Throwable error) {
               error.getMessage();
            }

            action.invoke();
            return done;
         default:
            try {
               Telemetry.logLevel("banner");
            } catch (Throwable error) {
               error.getMessage();
            }

            action.invoke();
            return done;
      }
   }
}
