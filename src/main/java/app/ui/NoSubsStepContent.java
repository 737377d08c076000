/*
 * Composable content for the no-subscriptions step of the email sheet. It picks one or two
 * configurable messages depending on whether the entered email and another found email are
 * present. Each message gets its address highlighted, and the result is drawn as centered text in
 * the accent color. Message texts come from ConfigStore by key, with built-in Russian defaults.
 */
package app.ui;

import app.ui.HF;
import app.ui.ff0;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.unit.TextUnitKt;

public final class NoSubsStepContent extends HF implements CoroutineBlock {

    public final AppColors colors;
    public final String otherEmail;
    public final String email;

    public NoSubsStepContent(AppColors appColors, String str, String str2) {
        super(2);
        this.colors = appColors;
        this.otherEmail = str;
        this.email = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skips the body when the changed bits report no parameter change and the composer allows
        // skipping.
        if ((intValue & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-244865547, intValue, -1, "ru.telviren.android.compose.NoSubsStep.<anonymous> (EmailSaveSheet.kt:987)");
            }
            AnnotatedString.Builder builder = new AnnotatedString.Builder(0, 1, null);
            AppColors appColors = this.colors;
            String str = this.otherEmail;
            String str2 = this.email;
            // Both addresses known: the no-subscriptions line for the entered email, then the
            // other-found line for the other address after a newline.
            if (str != null && !StringUtils.isBlank(str2)) {
                // The template goes through removeSuffix with ". " and trimEnd with '.', and then
                // one period is appended.
                builder.append(EmailSaveSheetParts.buildHighlightedText(appColors, StringUtils.trimEnd(StringUtils.removeSuffix(ConfigStore.getConfigValue("no_subs_at", "На {email} подписок нет. Возможно, подписка привязана к другой почте."), ". "), '.') + ".", str2));
                builder.append("\n");
                builder.append(EmailSaveSheetParts.buildHighlightedText(appColors, ConfigStore.getConfigValue("other_found", "Подписка есть на вашей почте {email} — введите её, чтобы получить код."), str));
            } else if (str == null) {
                if (!StringUtils.isBlank(str2)) {
                    builder.append(EmailSaveSheetParts.buildHighlightedText(appColors, ConfigStore.getConfigValue("no_subs_at", "На {email} подписок нет. Возможно, подписка привязана к другой почте."), str2));
                } else {
                    builder.append(ConfigStore.getConfigValue("no_subs_text", "Под этой почтой нет подписок. Проверьте адрес — возможно, привязана другая почта."));
                }
            } else {
                // Other address known but entered email blank: only the other-found line is shown.
                builder.append(EmailSaveSheetParts.buildHighlightedText(appColors, ConfigStore.getConfigValue("other_found", "Подписка есть на вашей почте {email} — введите её, чтобы получить код."), str));
            }
            // Drawn at 15 sp with a 21 sp line height, centered, in the accent color.
            TextKt.Text_IbK3jfQ(builder.toAnnotatedString(), null, appColors.accent, TextUnitKt.getSp(15), null, null, null, 0L, null, TextAlign.box_impl(TextAlign.Companion.getCenter_e0LSkKk()), TextUnitKt.getSp(21), 0, false, 0, 0, null, null, null, composer, 3072, 6, 260594);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return ff0.a;
    }
}
