/*
 * Draws the string handed to an AnimatedContent block as text, at 14 sp and semi-bold, in the
 * color captured when the lambda was built. The AnimatedContent receiver is only null-checked and
 * never read. Compose tracing wraps the draw only while a trace is running.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

public final class AnimatedTextContent extends Lambda implements Function4 {
    /**
     * Packed Compose color value, passed unchanged to Text on every call.
     */
    public final long $textColor;

    public AnimatedTextContent(long j) {
        super(4);
        this.$textColor = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        String text = (String) obj2;
        Composer AnimatedTextContent = (Composer) obj3;
        int i = ((Number) obj4).intValue();
        Intrinsics.checkNotNullParameter((AnimatedContentScope) obj, "$this$AnimatedContent");
        Intrinsics.checkNotNullParameter(text, "text");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-192145959, i, -1, "ru.telviren.android.onboarding.ServerChangeDemo.<anonymous>.<anonymous>.<anonymous> (OnboardingServerPage.kt:245)");
        }
        long sp = TextUnitKt.getSp(14);
        FontWeight semiBold = FontWeight.Companion.getSemiBold();
        // Moves the text argument's change bits out of this lambda's second-parameter slot and
        // into the first-parameter slot that Text reads.
        TextKt.Text__4IGK_g_2(text, null, this.$textColor, sp, null, semiBold, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, AnimatedTextContent, ((i >> 3) & 14) | 199680, 3072, 122834);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
