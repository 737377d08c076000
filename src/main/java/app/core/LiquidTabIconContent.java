/*
 * Compose content for one tab of a bottom tab bar, drawing the tab's icon and then its label. The
 * settings tab, when it has a non-null emoji, shows that emoji as a text icon. Every other tab
 * loads its vector icon resource at the shared icon size, tinted with the active content color.
 * The label gets both the active and the inactive color. The three-argument Object invoke unboxes
 * its arguments and forwards them to the typed invoke.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.VectorResources_androidKt;

public final class LiquidTabIconContent extends Lambda implements ComposableFunction3 {
   public final long $activeContentColor;
   public final TabItem $tab;
   public final String $emoji;
   public final long $inactiveIconColor;

   public LiquidTabIconContent(TabItem tab, String emoji, long activeContentColor, long inactiveIconColor) {
      super(3);
      this.$tab = tab;
      this.$emoji = emoji;
      this.$activeContentColor = activeContentColor;
      this.$inactiveIconColor = inactiveIconColor;
   }

   public final void invoke(ColumnScope $this$LiquidBottomTab, Composer $composer, int $changed) {
      Intrinsics.checkNotNullParameter($this$LiquidBottomTab, "$this$LiquidBottomTab");
      // When the changed flags match this pattern and the composer reports it is skipping, the
      // whole body is skipped and the earlier output is kept.
      if (($changed & 81) == 16 && $composer.getSkipping()) {
         $composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(91590709, $changed, -1, "ru.telviren.android.compose.LiquidGlassTabBar.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LiquidGlassTabBar.kt:165)");
         }

         TabItem tab = this.$tab;
         if (Intrinsics.areEqual(tab.id, "settings") && this.$emoji != null) {
            // Each branch opens its own replace group under a distinct key, so Compose can tell
            // the two layouts apart. The one endReplaceGroup after the if closes whichever group
            // was opened.
            $composer.startReplaceGroup(-1058809825);
            TextIcon.draw(this.$emoji, Dimens.ICON_SIZE, (Modifier)null, $composer, 48, 4);
         } else {
            $composer.startReplaceGroup(-1058681919);
            ImageVector icon = VectorResources_androidKt.vectorResource(ImageVector.Companion, tab.iconRes, $composer, 8);
            Modifier modifier = SizeKt.size_3ABfNKs(Modifier.Companion_2, Dimens.ICON_SIZE);
            IconKt.Icon_ww6aTOc_3(icon, tab.label, modifier, this.$activeContentColor, $composer, 384, 0);
         }

         $composer.endReplaceGroup();
         TabLabel.draw(tab.label, this.$activeContentColor, this.$inactiveIconColor, $composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }
   }

   @Override
   public final Object invoke(Object scope, Object composer, Object changed) {
      this.invoke((ColumnScope)scope, (Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
