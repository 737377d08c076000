/*
 * Hosts the advanced mode screen in a fragment by returning a ComposeView as its view, after first
 * trying to log the screen visit.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.m

class AdvancedModeFragment : m() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        try {
            AnalyticsLogger.logScreen("advanced_mode")
        } catch (e: Throwable) {
            // a failed screen log must not prevent the view from being created
        }

        return ComposeView(requireContext()).apply {
            // With this strategy the composition is disposed when the view tree's lifecycle is
            // destroyed, so it follows the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    AdvancedModeScreen()
                }
            }
        }
    }
}
