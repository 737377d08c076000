/*
 * Two composable functions show modal dialogs whose colours follow the system dark-theme setting.
 * Each one computes a palette from isSystemInDarkTheme and packs the callbacks and colours into a
 * content object. It wraps that object in a remembered composable lambda and hands it to Dialog,
 * with the dismiss request routed to one of its callbacks. The $dirty bits record which arguments
 * changed, so Compose can skip the body when none did. The scope registered at endRestartGroup
 * re-invokes the function with the same arguments when it must recompose.
 */
package app.ui;

import androidx.compose.foundation.DarkThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.window.AndroidDialog_androidKt;
import androidx.compose.ui.window.DialogProperties;

public abstract class AppAlertDialogs {

    public static final void AboutAppDialog(final boolean isDarkTheme, final SettingsActionHandler onDismiss, Composer composer, final int i) {
        Composer $composer2 = composer.startRestartGroup(1418329357);
        // Compose change-tracking bits, one group per parameter.
        int $dirty = i;
        if (($dirty & 14) == 0) {
            // The first three-bit slot is compared against a fixed string literal rather than a
            // parameter, so after the first composition it normally reports unchanged (2).
            $dirty |= (!$composer2.changed("\u0412\u0435\u0440\u0441\u0438\u044f 3.6.9") ? 2 : 4);
        }
        if (($dirty & 112) == 0) {
            $dirty |= $composer2.changed(isDarkTheme) ? 32 : 16;
        }
        if (($dirty & 896) == 0) {
            $dirty |= $composer2.changedInstance(onDismiss) ? 256 : 128;
        }
        // 146 is 2 + 16 + 128, the unchanged marker of each of the three slots; the mask 731 also
        // covers bit 0 of the incoming flags, so skipping happens only when that bit is clear and
        // the composer allows it.
        if (($dirty & 731) == 146 && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1418329357, $dirty, -1, "ru.telviren.android.compose.AboutAppDialog (DedAlertDialog.kt:49)");
            }
            // The palette comes from the system setting; the isDarkTheme argument is not used for
            // these colours and is only passed on to the content.
            boolean isDark = DarkThemeKt.isSystemInDarkTheme($composer2, 0);
            long dialogBgColor = isDark ? ColorKt.Color(4281084974L) : Color.Companion.getWhite_0d7_KjU();
            long textPrimary = isDark ? ColorKt.Color(4294309365L) : Color.Companion.getBlack_0d7_KjU();
            long textInfo = isDark ? ColorKt.Color(4289638066L) : ColorKt.Color(4284703590L);
            // The condition is inverted compared with the neighbouring lines, so here the first
            // literal is the light-mode value.
            long borderColor = ColorKt.Color(!isDark ? 4287532691L : 4284703590L);
            long btnPrimary = ColorKt.Color(isDark ? 4294562605L : 4280032286L);
            long textOnPrimary = isDark ? Color.Companion.getBlack_0d7_KjU() : Color.Companion.getWhite_0d7_KjU();
            // The constructor mask 3 keeps the defaults for the first two DialogProperties
            // arguments and applies only the third. The shift by 6 moves onDismiss's change bits
            // into Dialog's first slot, and 432 sets fixed flags for the properties and content
            // slots.
            AndroidDialog_androidKt.Dialog(onDismiss, new DialogProperties(false, false, false, 3, null), ComposableLambdaKt.rememberComposableLambda(898705572, true, new AboutAppDialogContent2(onDismiss, dialogBgColor, textPrimary, textInfo, isDarkTheme, borderColor, btnPrimary, textOnPrimary), $composer2, 54), $composer2, (($dirty >> 6) & 14) | 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            // If the scope must recompose, the updater calls this function again with the original
            // arguments and flags.
            endRestartGroup.updateScope(new AboutAppUpdater(isDarkTheme, onDismiss, i, 0));
        }
    }

    public static final void SmartModeAlert(final ClickHandler onRefuse, final ClickHandler onAccept, final SettingsActionHandler settingsScreenContent, Composer composer, final int i) {
        int $dirty;
        Composer $composer2 = composer.startRestartGroup(1733033084);
        // Compose change-tracking bits, one group per parameter.
        if ((i & 14) == 0) {
            $dirty = i | ($composer2.changedInstance(onRefuse) ? 4 : 2);
        } else {
            $dirty = i;
        }
        if (($dirty & 112) == 0) {
            $dirty |= $composer2.changedInstance(onAccept) ? 32 : 16;
        }
        if (($dirty & 896) == 0) {
            $dirty |= $composer2.changedInstance(settingsScreenContent) ? 256 : 128;
        }
        if (($dirty & 731) == 146 && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1733033084, $dirty, -1, "ru.telviren.android.compose.SmartModeAlert (DedAlertDialog.kt:229)");
            }
            // The palette is chosen the same way as in AboutAppDialog, with extra container,
            // accent and border colours.
            boolean isDark = DarkThemeKt.isSystemInDarkTheme($composer2, 0);
            long dialogBgColor = isDark ? ColorKt.Color(4281084974L) : Color.Companion.getWhite_0d7_KjU();
            long textPrimary = isDark ? ColorKt.Color(4294309365L) : Color.Companion.getBlack_0d7_KjU();
            long textInfo = isDark ? ColorKt.Color(4289638066L) : ColorKt.Color(4284703590L);
            long btnPrimary = isDark ? ColorKt.Color(4294562605L) : Color.Companion.getBlack_0d7_KjU();
            long textOnPrimary = isDark ? Color.Companion.getBlack_0d7_KjU() : Color.Companion.getWhite_0d7_KjU();
            long containerColor = isDark ? ColorKt.Color(4282006076L) : ColorKt.Color(4294111991L);
            // The accent colour is the same in both themes.
            long textAccent = ColorKt.Color(4294919482L);
            long borderColor = isDark ? ColorKt.Color(4284703590L) : ColorKt.Color(4287532691L);
            // Dismissing the dialog calls onRefuse, so a dismiss counts as a refusal. onRefuse
            // already sits in the first slot, so its bits need no shift.
            AndroidDialog_androidKt.Dialog(onRefuse, new DialogProperties(false, false, false, 3, null), ComposableLambdaKt.rememberComposableLambda(1957918533, true, new SmartModeAlertContent2(onRefuse, dialogBgColor, textPrimary, textInfo, settingsScreenContent, borderColor, btnPrimary, containerColor, onAccept, textOnPrimary, textAccent), $composer2, 54), $composer2, ($dirty & 14) | 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            // On recomposition, the wrapper re-invokes SmartModeAlert with the three callbacks and
            // the original flags.
            endRestartGroup.updateScope(new ComposeLambdaWrapper2(onRefuse, onAccept, settingsScreenContent, i));
        }
    }
}
