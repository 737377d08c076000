/*
 * Shows a support screen that switches between an FAQ center and a chat, both drawn with Compose
 * inside one inflated layout. The center's content reads the FAQ list from the activity-scoped VPN
 * view model and keeps the chosen FAQ in local state, which opens a detail sheet. Opening the chat
 * sets the shared showChat flag, swaps which view is visible, hides the bottom navigation and
 * enables a back callback. closeChat undoes each of these steps. One debounce timestamp is shared
 * by both tap actions.
 */
package ru.telviren.android.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ru.telviren.android.R
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.api.models.FAQItem
import ru.telviren.android.compose.FaqDetailSheet
import ru.telviren.android.compose.SupportCenterScreen
import ru.telviren.android.compose.SupportChatScreen
import ru.telviren.android.viewmodel.SupportChatViewModel
import ru.telviren.android.viewmodel.VPNViewModel

class SupportChatFragment : Fragment() {

    /**
     * Scoped to the activity, so this factory runs only when the activity has no instance yet, and
     * the same instance is shared with any other activityViewModels lookup in that activity.
     */
    private val vpnViewModel: VPNViewModel by activityViewModels {
        object : androidx.lifecycle.ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                return VPNViewModel(requireContext()) as T
            }
        }
    }

    /**
     * Built directly rather than through a ViewModelProvider, so it belongs to this fragment
     * instance and is not kept across recreation. requireContext needs the fragment attached when
     * it is first read, which happens inside the chat composition.
     */
    private val supportViewModel: SupportChatViewModel by lazy { SupportChatViewModel(requireContext(), vpnViewModel) }

    /**
     * Compose state held in a fragment field, so the chat composition recomposes when closeChat or
     * the center's tap handler flips it.
     */
    private val showChat = mutableStateOf(false)
    private var lastActionTime = 0L

    // Ignores actions that follow the previous one within 400 ms.
    private fun canActNow(): Boolean {
        val now = System.currentTimeMillis()
        // Example: an action at 1000 ms passes, one at 1300 ms is rejected and leaves the stamp at
        // 1000, so one at 1450 ms passes again.
        if (now - lastActionTime < 400L) return false
        lastActionTime = now
        return true
    }

    private var centerContainer: View? = null
    private var chatCompose: ComposeView? = null
    private var chatBackCallback: OnBackPressedCallback? = null

    /**
     * Called from both the chat's own back action and the system back callback. The safe calls let
     * it run without effect on views that are already null.
     */
    private fun closeChat() {
        showChat.value = false
        chatCompose?.visibility = View.GONE
        centerContainer?.visibility = View.VISIBLE
        (activity as? MainActivity)?.showBottomNavigation()
        chatBackCallback?.isEnabled = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.support_center_fragment, container, false)

        centerContainer = view.findViewById(R.id.center_container)
        chatCompose = view.findViewById(R.id.chat_compose)

        val composeView: ComposeView = view.findViewById(R.id.support_compose)
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            val isDarkTheme = isSystemInDarkTheme()
            val faqList by vpnViewModel.faq.observeAsState(emptyList<FAQItem>())
            var selectedFaq by remember { mutableStateOf<FAQItem?>(null) }
            SupportCenterScreen(
                faqItems = faqList,
                onOpenChat = { if (canActNow() && selectedFaq == null) {
                    // Chat opens only when no FAQ sheet is shown, and an FAQ opens only while the
                    // chat is hidden, so the two never stack.
                    showChat.value = true
                    centerContainer?.visibility = View.GONE
                    chatCompose?.visibility = View.VISIBLE
                    (activity as? MainActivity)?.hideBottomNavigation()
                    chatBackCallback?.isEnabled = true
                } },
                onOpenFaq = { item -> if (canActNow() && !showChat.value) selectedFaq = item },
                isDarkTheme = isDarkTheme
            )
            val faq = selectedFaq
            if (faq != null) {
                FaqDetailSheet(item = faq, isDarkTheme = isDarkTheme, onClose = { selectedFaq = null })
            }
        }

        chatCompose?.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        chatCompose?.setContent {
            // The chat composition is empty while hidden, so SupportChatScreen, and with it
            // supportViewModel, is not created until the chat first opens.
            if (showChat.value) {
                SupportChatScreen(
                    viewModel = supportViewModel,
                    onNavigateBack = { closeChat() }
                )
            }
        }

        chatBackCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                closeChat()
                isEnabled = false
            }
        }
        // The view lifecycle owner is the lifecycle owner, so the callback is removed when the
        // view is destroyed. It stays disabled until the chat opens, so back presses on the center screen
        // fall through to the activity.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, chatBackCallback!!)
        return view
    }
}
