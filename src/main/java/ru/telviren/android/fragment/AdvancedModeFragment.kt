/*
 * Hosts the Compose screen inside a fragment by returning a ComposeView as its view. It binds the
 * close callback to popping the parent fragment manager's back stack. The support callback asks
 * the host activity to switch tabs.
 */
package ru.telviren.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import ru.telviren.android.activity.MainActivity
import androidx.compose.ui.platform.ViewCompositionStrategy

class AdvancedModeFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // With this strategy, the composition is disposed when the fragment's view lifecycle
            // is destroyed, not when the view is detached from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Keying remember on the fragment instance keeps both lambdas the same object
                // across recompositions.
                val onClose: () -> Unit = remember(this@AdvancedModeFragment) {
                    { parentFragmentManager.popBackStack() }
                }
                val onSupportTap: () -> Unit = remember(this@AdvancedModeFragment) {
                    {
                        (activity as? MainActivity)?.selectTab("support")
                    }
                }
                AdvancedModeScreen(
                    onClose = onClose,
                    onSupportTap = onSupportTap,
                )
            }
        }
    }
}
