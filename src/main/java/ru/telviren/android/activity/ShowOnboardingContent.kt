/*
 * Shows the onboarding screen with a dark flag taken from the view's night mode, and connects the
 * first-show logging and finish actions to the activity.
 */
package ru.telviren.android.activity

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import app.ui.onboardingScreen

@Composable
internal fun showOnboardingContent(view: ComposeView, activity: MainActivity) {
    // Only UI_MODE_NIGHT_YES yields dark.
    val dark = (view.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES
    onboardingScreen(
        dark = dark,
        onShown = OnboardingShownAction(activity),
        onFinish = OnboardingFinishAction(activity),
    )
}
