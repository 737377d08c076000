/*
 * Replays a LiquidBottomTabs call. The constructor captures all fourteen of its arguments plus two
 * changed-flags words. Given a Composer, invoke passes the arguments back in the same order with
 * the refreshed flags, and the int argument is ignored.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

public final class ConfigurableSurface extends Lambda implements Function2 {
   public final Function1 trailingContent;
   public final boolean clip;
   public final long color;
   public final Function0 content;
   public final float elevation;
   /**
    * Holds the TabContentLambda given as the second constructor argument; invoke casts it back and
    * passes it second.
    */
   public final Function1 footer;
   /**
    * Holds the ShapeSpec shape under the wider ShapeSource type; invoke casts it to ShapeSpec, so
    * it must be one.
    */
   public final ShapeSource header;
   public final long height;
   /**
    * Not a resource id: this stores the first changed-flags word, which invoke combines with 1.
    */
   public final int subtitleResId;
   public final float surfaceAlpha;
   public final boolean surfaceEnabled;
   public final Modifier surfaceModifier;
   /**
    * Holds the ComposableLambda effect under the Function3 type; invoke casts it back before
    * passing it last.
    */
   public final Function3 surfaceParameter;
   public final long title;
   public final int titleResId;
   /**
    * Second flags word; it goes through updateChangedFlags without bit 0 being set.
    */
   public final int extraChangedFlags;

   public ConfigurableSurface(
      Function0 content,
      TabContentLambda footer,
      Function1 trailingContent,
      ShapeSpec shape,
      int titleResId,
      Modifier modifier,
      long title,
      long height,
      float elevation,
      float surfaceAlpha,
      boolean clip,
      long color,
      boolean surfaceEnabled,
      ComposableLambda effect,
      int changedFlags,
      int extraChangedFlags
   ) {
      super(2);
      this.content = content;
      this.footer = footer;
      this.trailingContent = trailingContent;
      this.header = shape;
      this.titleResId = titleResId;
      this.surfaceModifier = modifier;
      this.title = title;
      this.height = height;
      this.elevation = elevation;
      this.surfaceAlpha = surfaceAlpha;
      this.clip = clip;
      this.color = color;
      this.surfaceEnabled = surfaceEnabled;
      this.surfaceParameter = effect;
      this.subtitleResId = changedFlags;
      this.extraChangedFlags = extraChangedFlags;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      Composer composer = (Composer)p1;
      ((Number)p2).intValue();
      // Only the first flags word gets bit 0 set before it is refreshed; both words are then
      // passed as the last two arguments.
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.subtitleResId | 1);
      int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.extraChangedFlags);
      TabContentLambda header = (TabContentLambda)this.footer;
      ShapeSpec shape = (ShapeSpec)this.header;
      ComposableLambda effect = (ComposableLambda)this.surfaceParameter;
      LiquidBottomTabsKt.LiquidBottomTabs(
         this.content,
         header,
         this.trailingContent,
         shape,
         this.titleResId,
         this.surfaceModifier,
         this.title,
         this.height,
         this.elevation,
         this.surfaceAlpha,
         this.clip,
         this.color,
         this.surfaceEnabled,
         effect,
         composer,
         changed,
         changed1
      );
      return Unit.INSTANCE;
   }
}
