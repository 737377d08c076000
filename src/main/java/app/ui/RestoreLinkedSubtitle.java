/*
 * Composable lambda that draws a centered subtitle saying where the restore code will be sent. It
 * fetches a localized template with a Russian fallback and fills in the view model's email,
 * highlighted with the given colors. It renders the result at 15sp with a 21sp line height in the
 * accent color.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.unit.TextUnitKt;

import ru.telviren.android.email.EmailLinkViewModel;

public final class RestoreLinkedSubtitle extends Lambda implements Function2 {
   public final EmailLinkViewModel viewModel;
   public final AppColors contentScope;

   public RestoreLinkedSubtitle(AppColors contentScope, EmailLinkViewModel viewModel) {
      super(2);
      this.viewModel = viewModel;
      this.contentScope = contentScope;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      // When the bits of changed under mask 11 equal 2 and the composer allows skipping, the whole
      // body is skipped.
      if ((changed & 11) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1767560102, changed, -1, "ru.telviren.android.compose.RestoreLinkedStep.<anonymous> (EmailSaveSheet.kt:962)");
         }

         String template = Strings.get("restore_linked_subtitle", "Отправим код на {email}");
         String email = viewModel.email;
         // A null email shows as empty text instead of failing.
         String shownEmail = email == null ? "" : email;
         AppColors colors = this.contentScope;
         AnnotatedString text = EmailSaveSheetParts.buildHighlightedText(colors, template, shownEmail);
         long fontSize = TextUnitKt.getSp(15);
         long lineHeight = TextUnitKt.getSp(21);
         TextAlign align = TextAlign.box_impl(TextAlign.Companion.getCenter_e0LSkKk());
         TextKt.Text_IbK3jfQ(text, null, colors.accent, fontSize, null, null, null, 0L, null, align, lineHeight, 0, false, 0, 0, null, null, null, composer, 3072, 6, 260594);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }
}
