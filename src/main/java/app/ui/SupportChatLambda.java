/*
 * Composable content lambda with two variants chosen by mode. Mode 0 draws a typing bubble in the
 * typing colour. Any other mode draws a bubble with the onboarding support reply string in the
 * bubble colour. Both variants pass the same stored time value. Both skip when the composer allows
 * it and emit trace events only while tracing is active.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import ru.telviren.android.R;

public final class SupportChatLambda extends Lambda implements Function2 {
    public final OnboardingColors chatMessage;
    public final int mode;
    public final long timeMillis;

    public SupportChatLambda(long timeMillis, OnboardingColors onboardingColors, int mode) {
        super(2);
        this.mode = mode;
        this.timeMillis = timeMillis;
        this.chatMessage = onboardingColors;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) object;
                int intValue = ((Number) object2).intValue();
                // The body is skipped only when the changed flags masked with 11 equal 2 and the
                // composer reports that it may skip. Flags 6 give 6 & 11 = 2 and may skip; flags 3
                // give 3 and always run.
                if ((intValue & 11) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        // The numeric key and label only identify this group in traces and have no
                        // effect on what is drawn.
                        ComposerKt.traceEventStart(1076325552, intValue, -1, "ru.telviren.android.onboarding.SupportChatDemo.<anonymous>.<anonymous>.<anonymous> (OnboardingSupportPage.kt:163)");
                    }
                    // The child receives 0 as its changed flags.
                    OnboardingSupportPageKt.TypingBubble(this.timeMillis, this.chatMessage.typingColor, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping leaves the content emitted earlier for this group in place.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) object;
                int intValue2 = ((Number) object2).intValue();
                if ((intValue2 & 11) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1406217817, intValue2, -1, "ru.telviren.android.onboarding.SupportChatDemo.<anonymous>.<anonymous>.<anonymous> (OnboardingSupportPage.kt:166)");
                    }
                    // The reply text is looked up from resources during composition, using the
                    // current composer.
                    OnboardingSupportPageKt.Bubble(StringResources_androidKt.stringResource(R.string.onboarding_support_reply, composer2, 0), this.timeMillis, this.chatMessage.bubbleColor, composer2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
