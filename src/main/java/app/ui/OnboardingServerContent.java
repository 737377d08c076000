/*
 * Compose content lambda that takes a Composer and the changed-flags int. When recomposition may
 * skip, it jumps to the group end. Otherwise it builds a modifier that clears the semantics of
 * everything below it. It then wraps the page content, which carries showHint, in a remembered
 * composable lambda and draws it inside OnboardingFrame.MiniHomeFrame, between optional trace
 * events.
 */
package app.ui;

import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.SemanticsModifierKt;

public final class OnboardingServerContent extends Lambda implements jx {
    public final boolean showHint;

    public OnboardingServerContent(boolean z) {
        super(2);
        this.showHint = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = ((Number) obj2).intValue();
        // Standard Compose skip check: the changed bits masked with 11 must equal 2 and the
        // composer must allow skipping before skipToGroupEnd is used.
        if ((i & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Tracing calls run only while a trace is in progress, and each start is paired with
            // the end call below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(551715610, i, -1, "ru.telviren.android.onboarding.OnboardingServerPage.<anonymous>.<anonymous> (OnboardingServerPage.kt:78)");
            }
            // clearAndSetSemantics drops the semantics of the frame's descendants and keeps only
            // what FunctionSwitch.clearSemanticsC sets.
            Modifier semanticsModifier = SemanticsModifierKt.clearAndSetSemantics(Modifier.Companion_2, FunctionSwitch.clearSemanticsC);
            OnboardingPageContent onboardingPageContent = new OnboardingPageContent(this.showHint, 1);
            // rememberComposableLambda keeps the content lambda under this fixed key across
            // recompositions and updates it in place, so MiniHomeFrame receives a stable
            // reference.
            ComposableLambda content = ComposableLambdaKt.rememberComposableLambda(-2093300446, true, onboardingPageContent, composer, 54);
            OnboardingFrame.MiniHomeFrame(semanticsModifier, null, 0, null, content, composer, 24576, 14);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return ff0.a;
    }
}
