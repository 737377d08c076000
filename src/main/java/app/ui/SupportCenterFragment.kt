package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.telviren.android.R
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.viewmodel.VPNViewModel

/**
 * Центр поддержки. Содержит переключаемое содержимое:
 * - корневой центр поддержки
 * - чат поддержки
 *
 * Логика режима чата инкапсулирована в [SupportCenterFragment.openChat], [SupportCenterFragment.closeChat] и
 * состоянии [chatOpenState].
 */
class SupportCenterFragment : Fragment(), AppCallbacks {

    /**
     * Turned on by openChat and by the restore in onCreateView and off by closeChat, so it
     * intercepts back only while the chat is shown.
     */
    private var backCallback: BackPressedCallback? = null
    private var centerContainer: View? = null
    private var chatContainer: ComposeView? = null
    
    // Состояние открытия чата — управляет отображением центр/чат.
    // Единственный источник правды для режима отображения чата.
    val chatOpenState = mutableStateOf(false)
    
    // VM, общий с активити.
    private val viewModel: VPNViewModel by activityViewModels()
    private val lazyContent by lazy { SupportChatCallbacks(this) }
    
    private var lastOpenedAt: Long = 0L
    
    // Scroll state для центра поддержки
    private val scrollState = ScrollState(0)

    /**
     * chatOpenState lives on the fragment instance, not the view, so a recreated view must be
     * switched back to chat mode below.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.support_center_fragment, container, false)
        centerContainer = view.findViewById(R.id.center_container)
        chatContainer = view.findViewById(R.id.chat_compose)

        val composeView = view.findViewById<ComposeView>(R.id.support_compose)
        // The composition is disposed with the fragment's view lifecycle rather than on window
        // detach, so content survives transient detaches.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            SupportCenterContent(lazyContent)
        }

        chatContainer?.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        chatContainer?.setContent {
            ChatContent(lazyContent)
        }

        backCallback = BackPressedCallback(this, 3)
        // Bound to this fragment's view lifecycle, so the dispatcher drops the callback when the
        // view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback!!)

        // Восстанавливаем режим отображения если чат был открыт
        if (chatOpenState.value) {
            centerContainer?.visibility = View.GONE
            chatContainer?.visibility = View.VISIBLE
            backCallback?.isEnabled = true
        }

        return view
    }

    /**
     * Открывает чат поддержки, если он ещё не открыт.
     * Вызывается из общего [AppCallbacks].
     */
    override fun openChatIfNotOpen() {
        // Cheap early exit that avoids launching a coroutine; openChat checks again because the
        // state can change before it runs.
        if (chatOpenState.value) return
        // Views are touched in openChat, so it runs on the main dispatcher.
        lifecycleScope.launch(AndroidUiDispatcher.Main) {
            openChat()
        }
    }

    /** Открывает чат с аналитикой и скрывает центр поддержки. */
    fun openChat() {
        if (chatOpenState.value) return
        // A failure in analytics must not stop the chat from opening.
        try {
            AnalyticsLogger.logScreen("support_chat")
        } catch (e: Throwable) {
            e.message
        }
        // Set before touching views so a repeated call returns at the guard above.
        chatOpenState.value = true
        centerContainer?.visibility = View.GONE
        chatContainer?.visibility = View.VISIBLE
        (activity as? MainActivity)?.hideBottomNavigation()
        backCallback?.isEnabled = true
    }

    /** Закрывает чат с аналитикой и возвращает к центру поддержки. */
    fun closeChat() {
        // Logging failures are swallowed; this method has no guard and logs even when the chat is
        // already closed.
        runCatching {
            AnalyticsLogger.logEvent("support_chat_closed", emptyMap<String, String>())
        }
        chatOpenState.value = false
        chatContainer?.visibility = View.GONE
        centerContainer?.visibility = View.VISIBLE
        (activity as? MainActivity)?.showBottomNavigation()
        // With the callback off, back goes to the next handler instead of closing the chat.
        backCallback?.isEnabled = false
    }

    /** Закрывает чат если он открыт. */
    fun closeChatIfOpen() {
        // Use this instead of closeChat to avoid logging a close when nothing was open.
        if (chatOpenState.value) closeChat()
    }
}
