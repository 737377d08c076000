/*
 * Column content for two toggle rows, keyed_prf and antiprobe, separated by a Divider. Each row
 * reads its checked value from a captured MutableState and writes back through a StateSetter
 * remembered in the composition. A row is editable only when NetTuneComponents.isKeyActive returns
 * false for its key, given visibleKeys, resetEnabled and extraKeys. When the composer reports
 * nothing to redo, the whole body is skipped.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import java.util.Set;

public final class NetTuneContent extends Lambda implements Function3 {
   public final boolean resetEnabled;
   public final Set visibleKeys;
   public final Set extraKeys;
   public final MutableState antiprobeState;
   public final MutableState keyedPrfState;
   public final ThemeColors settings;

   public NetTuneContent(
      ThemeColors settings, MutableState keyedPrfState, Set visibleKeys, boolean resetEnabled, Set extraKeys, MutableState antiprobeState
   ) {
      super(3);
      this.settings = settings;
      this.keyedPrfState = keyedPrfState;
      this.visibleKeys = visibleKeys;
      this.resetEnabled = resetEnabled;
      this.extraKeys = extraKeys;
      this.antiprobeState = antiprobeState;
   }

   @Override
   public final Object invoke(Object p1, Object p2, Object p3) {
      ColumnScope scope = (ColumnScope)p1;
      Composer composer = (Composer)p2;
      int changed = ((Number)p3).intValue();
      Intrinsics.checkNotNullParameter(scope, "");
      // The body is skipped only when the masked flags equal 16 and the composer allows skipping;
      // otherwise both rows are emitted again.
      if ((changed & 81) == 16 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         // Trace events bracket the body only while tracing is on; the end call below mirrors this
         // start.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(800902555, changed, -1, "ru.telviren.android.compose.NetTuneScreen.<anonymous>.<anonymous>.<anonymous> (NetTuneScreen.kt:259)");
         }

         boolean keyedPrfChecked = (Boolean)this.keyedPrfState.getValue();
         boolean keyedPrfEditable = !NetTuneComponents.isKeyActive(this.visibleKeys, this.resetEnabled, this.extraKeys, "keyed_prf");
         // Each setter lives in its own replace group with a fixed key, which keeps the two
         // remembered slots apart.
         composer.startReplaceGroup(2069787746);
         Object keyedPrfSetter = composer.rememberedValue();
         Composer.Companion companion = Composer.Companion;
         // rememberedValue returns the Empty marker on first composition; the StateSetter is
         // created then and cached, so later recompositions hand ToggleRow the same instance.
         if (keyedPrfSetter == companion.getEmpty()) {
            keyedPrfSetter = new StateSetter(this.keyedPrfState, 5);
            composer.updateRememberedValue(keyedPrfSetter);
         }

         composer.endReplaceGroup();
         NetTuneComponents.ToggleRow(
            "keyed_prf",
            "стойкая маска + keyed-padding",
            keyedPrfChecked,
            this.settings,
            keyedPrfEditable,
            (Function1)keyedPrfSetter,
            composer,
            196662,
            0
         );
         // The Divider between the two rows uses the same ThemeColors as both rows.
         NetTuneComponents.Divider(this.settings, composer, 0);
         boolean antiprobeChecked = (Boolean)this.antiprobeState.getValue();
         boolean antiprobeEditable = !NetTuneComponents.isKeyActive(this.visibleKeys, this.resetEnabled, this.extraKeys, "antiprobe");
         composer.startReplaceGroup(2069792419);
         Object antiprobeSetter = composer.rememberedValue();
         if (antiprobeSetter == companion.getEmpty()) {
            antiprobeSetter = new StateSetter(this.antiprobeState, 6);
            composer.updateRememberedValue(antiprobeSetter);
         }

         composer.endReplaceGroup();
         // Same pattern as keyed_prf, with an empty label string, antiprobeState and its own
         // remembered setter.
         NetTuneComponents.ToggleRow(
            "antiprobe", "", antiprobeChecked, this.settings, antiprobeEditable, (Function1)antiprobeSetter, composer, 196662, 0
         );
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }
}
