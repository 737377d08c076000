/*
 * Renders DedOverlayHost with a dark flag read from the hosting view's current configuration.
 */
package ru.telviren.android.activity

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import app.ui.DedOverlayHost

@Composable
internal fun BuildMainUiDedOverlayContent(view: ComposeView) {
    // Only UI_MODE_NIGHT_YES counts as dark; UI_MODE_NIGHT_NO and an undefined night mode both
    // give false.
    val dark = (view.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    DedOverlayHost(dark = dark)
}
