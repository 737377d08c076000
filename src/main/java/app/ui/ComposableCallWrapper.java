/*
 * Composable callback that re-runs onboardingPageScaffold with the title, subtitle, action and
 * content captured at construction, taking the Composer as its first argument.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

public final class ComposableCallWrapper extends Lambda implements Invokable2 {
   public final String title;
   public final String subtitle;
   public final Invokable0 onAction;
   public final Invokable2 content;
   public final int flags;
   public final int extraFlags;

   public ComposableCallWrapper(String title, String subtitle, Invokable0 onAction, ComposableLambda content, int flags, int extraFlags) {
      super(2);
      this.title = title;
      this.subtitle = subtitle;
      this.onAction = onAction;
      this.content = content;
      this.flags = flags;
      this.extraFlags = extraFlags;
   }

   @Override
   public final Object invoke(Object arg, Object changed) {
      Composer composer = (Composer)arg;
      ((Number)changed).intValue();
      // The stored flags have their lowest bit set before they pass through updateChangedFlags,
      // while extraFlags are passed on unchanged.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
      int extraFlags = this.extraFlags;
      // The constructor accepts only a ComposableLambda, so this cast holds for every instance.
      ComposableLambda content = (ComposableLambda)this.content;
      OnboardingScreenKt.onboardingPageScaffold(this.title, this.subtitle, this.onAction, content, composer, updatedFlags, extraFlags);
      return Unit.INSTANCE;
   }
}
