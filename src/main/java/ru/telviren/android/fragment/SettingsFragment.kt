/*
 * Hosts a Compose SettingsScreen inside a fragment and connects it to app settings, the VPN view
 * model and tunnel storage. onCreateView sets the Compose content, which reads the fragment's
 * mutableStateOf holders. onViewCreated then fills those holders from the vendor ID, the package
 * version and the saved theme, and starts observers that keep them in sync. The UI callbacks write
 * the state or launch coroutines, and most of them pass through a debounce. The companion's
 * switchLockedUntil is shared by all instances and blocks both smart mode and theme changes for
 * one second after a smart mode switch.
 */
package ru.telviren.android.fragment

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.telviren.android.Application
import ru.telviren.android.R
import ru.telviren.android.api.security.VendorIDManager
import ru.telviren.android.compose.SettingsScreen
import ru.telviren.android.util.SettingsViewModel
import ru.telviren.android.util.UserKnobs
import ru.telviren.android.viewmodel.VPNViewModel

class SettingsFragment : Fragment() {
    private val viewModel: SettingsViewModel by viewModels()

    /**
     * These state holders outlive the view and are read inside setContent, so writing any of them
     * recomposes SettingsScreen.
     */
    private val smartModeVisible = mutableStateOf(false)
    private val smartModeEnabled = mutableStateOf(false)
    private val showSmartModeAlert = mutableStateOf(false)
    private val subscriptionEnabled = mutableStateOf(true)
    private val deleteKeyVisible = mutableStateOf(false)
    private val deviceIdText = mutableStateOf("")
    private val versionText = mutableStateOf("")
    private val showAboutDialog = mutableStateOf(false)
    private val aboutShowCompany = mutableStateOf(false)
    private val themeModeState = mutableStateOf("system")

    private var lastActionTime = 0L
    private var lastCopyIdTime = 0L
    /**
     * Records whether deviceIdText currently holds the full ID or the truncated one;
     * toggleDeviceIdDisplay flips it.
     */
    private var isFullIdShown = false
    private val toastHandler = Handler(Looper.getMainLooper())

    companion object {
        // Lives in the companion, so every SettingsFragment instance shares it. @Volatile makes a
        // write from one thread visible to reads on others. performSmartModeToggle writes it;
        // isLocked and applyThemeFromToggle read it.
        @Volatile
        private var switchLockedUntil = 0L
    }

    /**
     * One 500 ms debounce shared by the subscription, chat, share, delete and about actions. A
     * rejected tap does not move lastActionTime: after an accepted tap at 1000, a tap at 1300 is
     * rejected and a tap at 1600 is accepted.
     */
    private fun canActNow(): Boolean {
        val current = System.currentTimeMillis()
        if (current - lastActionTime < 500L) return false
        lastActionTime = current
        return true
    }

    private fun setupThemeModeState() {
        // Falls back to "system" both when the fragment has no activity and when the key is
        // missing.
        val sharedPref = activity?.getPreferences(Context.MODE_PRIVATE)
        themeModeState.value = sharedPref?.getString("theme_mode", "system") ?: "system"
    }

    /**
     * Ignored while its own one-second theme lock or the smart mode lock is active. The mode is
     * saved before it is applied because applyThemeMode recreates the activity, and
     * setupThemeModeState reads the stored value when the view is built again.
     */
    fun applyThemeFromToggle(useDark: Boolean?) {
        val current = System.currentTimeMillis()
        if (current < themeLockedUntil || current < switchLockedUntil) return
        themeLockedUntil = current + 1000
        val mode = when (useDark) {
            true -> "dark"
            false -> "light"
            null -> "system"
        }
        saveThemeMode(mode)
        applyThemeMode(mode)
    }
    private fun isSystemInDarkThemeSys(): Boolean {
        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES
    }
    private fun saveThemeMode(mode: String) {
        val sharedPref = activity?.getPreferences(Context.MODE_PRIVATE) ?: return
        sharedPref.edit {
            putString("theme_mode", mode)
        }
    }
    private fun applyThemeMode(mode: String) {
        // Any string other than "light" or "dark" follows the system setting.
        val nightMode = when (mode) {
            "light" -> AppCompatDelegate.MODE_NIGHT_NO
            "dark" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        // setDefaultNightMode is process-wide; recreate rebuilds the activity so the new mode is
        // applied right away.
        AppCompatDelegate.setDefaultNightMode(nightMode)
        activity?.recreate()
    }

    /**
     * A per-instance field, unlike the shared switchLockedUntil, so a new fragment instance starts
     * with no theme lock.
     */
    private var themeLockedUntil = 0L

    private fun isLocked(): Boolean = System.currentTimeMillis() < switchLockedUntil

    /**
     * Turning smart mode on takes effect at once. Turning it off first reads the current don't-ask
     * flag: if it is not set, the confirmation dialog opens and the dialog callbacks finish the
     * switch.
     */
    fun handleSmartModeToggle(enabled: Boolean) {
        if (isLocked()) return
        if (!enabled) {
            lifecycleScope.launch {
                val dontAsk = UserKnobs.smartModeDontAsk.first()
                if (!dontAsk) {
                    showSmartModeAlert.value = true
                } else {
                    performSmartModeToggle(false)
                }
            }
        } else {
            performSmartModeToggle(true)
        }
    }

    /**
     * Sets the shared lock first, so repeated taps and theme toggles within one second are
     * dropped. It updates the switch state before the setting is stored. The backend switch then
     * runs on the IO dispatcher inside the fragment's scope, not the view's.
     */
    fun performSmartModeToggle(enabled: Boolean) {
        switchLockedUntil = System.currentTimeMillis() + 1000
        smartModeEnabled.value = enabled
        lifecycleScope.launch {
            UserKnobs.setRuBypassEnabled(enabled)
            withContext(Dispatchers.IO) {
                Application.get().switchBackend()
            }
        }
    }

    /**
     * Both collectors run in the view lifecycle scope and stop with the view. Because
     * ruBypassEnabled overwrites smartModeEnabled, the stored value replaces the value set in
     * performSmartModeToggle.
     */
    private fun observeSmartMode() {
        viewLifecycleOwner.lifecycleScope.launch {
            UserKnobs.geopAllowedByBackend.collect {
                smartModeVisible.value = it
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            UserKnobs.ruBypassEnabled.collect {
                smartModeEnabled.value = it
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        lifecycleScope.launch {
            // The delete button is shown only when at least one tunnel exists.
            deleteKeyVisible.value = Application.getTunnelManager().getTunnels().size > 0
        }
    }

    /**
     * Scoped to the host activity, so other fragments share this instance. The factory is used
     * only when the activity has no VPNViewModel yet.
     */
    private val vpnViewModel: VPNViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return VPNViewModel(requireContext()) as T
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.settings_fragment, container, false)

        val composeView = view.findViewById<ComposeView>(R.id.settings_compose)
        // Disposes the composition when the view tree's lifecycle is destroyed, which ties it to
        // the fragment's view rather than to the fragment.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        composeView.setContent {
            val context = LocalContext.current
            SettingsScreen(
                context,
                smartModeVisible = smartModeVisible.value,
                smartModeEnabled = smartModeEnabled.value,
                onSmartModeToggle = {
                    handleSmartModeToggle(it)
                },
                showSmartModeAlert = showSmartModeAlert.value,
                onSmartModeAlertDismiss = { showSmartModeAlert.value = false },
                onSmartModeConfirm = {
                    showSmartModeAlert.value = false
                    performSmartModeToggle(false)
                },
                onSmartModeAlertDontAsk = {
                    showSmartModeAlert.value = false
                    lifecycleScope.launch {
                        // The flag is stored in its own coroutine, and the toggle goes ahead
                        // without waiting for it.
                        UserKnobs.setSmartModeDontAsk(true)
                    }
                    performSmartModeToggle(false)
                },
                subscriptionEnabled = subscriptionEnabled.value,
                onSubscriptionClick = { if (canActNow()) openSubscriptionFragment() },
                onChatClick = {
                    if (canActNow()) {
                        // Uses a fixed channel name while the main config is not loaded.
                        val chatLink = vpnViewModel.getMainConfig().value?.getLinkTelegram() ?: "example_channel"
                        openTelegram(chatLink)                    }},
                onShareClick = { if (canActNow()) shareAppWithFriend() },
                deviceId = deviceIdText.value,
                onCopyIdClick = { if (canCopyIdNow()) copyUidToClipboard() },
                onDeviceIdToggle = { toggleDeviceIdDisplay() },
                deleteKeyVisible = deleteKeyVisible.value,
                onDeleteKeyClick = { if (canActNow()) deleteKey() },
                versionText = versionText.value,
                onVersionClick = {},
                onAboutClick = {
                    if (canActNow()) {
                        // True only when the config is loaded and getShowCompany returns true.
                        aboutShowCompany.value = vpnViewModel.getMainConfig().value?.getShowCompany() == true
                        showAboutDialog.value = true
                    }
                },
                showAboutDialog = showAboutDialog.value,
                aboutLeadTitle = "Версия 3.0.9",
                aboutShowCompany = aboutShowCompany.value,
                onAboutDismiss = { showAboutDialog.value = false },
                themeMode = themeModeState.value,
                onThemeToggle = { useDark -> applyThemeFromToggle(useDark) }
            )
        }

        return view
    }

    /**
     * Always copies the full vendor ID, whether or not the screen shows the truncated form.
     */
    private fun copyUidToClipboard() {
        (requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
            ClipData.newPlainText(
                "Vendor ID",
                VendorIDManager.getInstance(requireContext()).getVendorID()
            )
        )

        Toast.makeText(requireContext(), "ID скопирован", Toast.LENGTH_SHORT).show()
    }

    /**
     * A separate two-second debounce, so copying the ID does not use up the shared 500 ms window.
     */
    private fun canCopyIdNow(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastCopyIdTime < 2000L) return false
        lastCopyIdTime = now
        return true
    }

    private fun openSubscriptionFragment() {
        val fm = requireActivity().supportFragmentManager
        // Skips the transaction when the detail container already shows the subscription screen,
        // so repeated taps do not stack copies on the back stack.
        if (fm.findFragmentById(R.id.detail_container) !is SubscriptionManagementFragment) {
            fm.beginTransaction()
                .replace(R.id.detail_container, SubscriptionManagementFragment())
                .addToBackStack(null)
                .commit()
        }
    }

    private fun openTelegram(chatLink: String) {
        val profile = chatLink.trim()
            .removePrefix("https://")
            .removePrefix("http://")
            .removePrefix("www.")
            .removePrefix("t.me/")
            .removePrefix("telegram.me/")
            .removePrefix("telegram.dog/")
            .removePrefix("@")
            .substringBefore('/')
            .substringBefore('?')

        val intent = Intent(Intent.ACTION_VIEW, "tg://resolve?domain=$profile".toUri())
        // Tries the tg resolve URI first; if no app handles it, opens the https t.me link through
        // a chooser.
        try {
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_VIEW, "https://t.me/$profile".toUri()),
                    "Открыть с помощью"
                )
            )
        }
    }

    private fun observeSubscription() {
        // The button state mirrors the LiveData's boolean, and observing with viewLifecycleOwner
        // ends the updates when the view is destroyed.
        vpnViewModel.getServiceUserAvailable().observe(viewLifecycleOwner) { expiresIn ->
            subscriptionEnabled.value = expiresIn
        }
    }

    fun shareAppWithFriend() {
        // Uses a fixed download URL while the main config is not loaded.
        val linkApp = vpnViewModel.getMainConfig().value?.getLinkApp() ?: "https://download.example/"

        Intent(Intent.ACTION_SEND).also { intent ->
            intent.setType("text/plain")
            intent.putExtra(Intent.EXTRA_TEXT, linkApp)
            intent.putExtra(Intent.EXTRA_SUBJECT, "Example App - Скачай приложение")
            startActivity(
                Intent.createChooser(
                    intent,
                    "Поделиться"
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These calls run after onCreateView, so the first composition shows the default state
        // values until these updates recompose it.
        super.onViewCreated(view, savedInstanceState)
        setupDeviceIdState()
        setupVersion()
        setupThemeModeState()
        observeSubscription()
        observeSmartMode()
    }

    override fun onDestroyView() {
        // The state holders outlive the view, so the alert flag is cleared here to keep the dialog
        // from reappearing when the view is rebuilt.
        showSmartModeAlert.value = false
        toastHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private fun setupDeviceIdState() {
        val fullId = VendorIDManager.getInstance(requireContext()).getVendorID()
        deviceIdText.value = getTruncatedId(fullId)
        // The ID always starts in truncated form, matching a false isFullIdShown.
        isFullIdShown = false
    }

    private fun setupVersion() {
        versionText.value = try {
            val info = requireContext().packageManager.getPackageInfo(
                requireContext().packageName,
                0
            )
            // Falls back to "1.0.0" when versionName is null or the lookup throws.
            info.versionName ?: "1.0.0"
        } catch (_: Exception) {
            "1.0.0"
        }
    }

    private fun deleteKey() {
        // The application context and the activity's scope keep the toasts and the deletion
        // working if this fragment's view is destroyed before the coroutine finishes.
        val appContext = requireContext().applicationContext
        requireActivity().lifecycleScope.launch {
            try {
                val ts = Application.getTunnelManager().getTunnels()
                // Returns with no toast when there are no tunnels; otherwise only the first tunnel
                // is deleted.
                if (ts.size == 0) return@launch
                ts[0].deleteAsync()
                Toast.makeText(
                    appContext,
                    "Ключ удалён, установите новый, нажав кнопку на главной.",
                    Toast.LENGTH_LONG
                ).show()
                // Reloads the main config with true after the deletion, then hides the delete
                // button.
                vpnViewModel.loadMainConfig(true)
                deleteKeyVisible.value = false
            } catch (og: Throwable) {
                Toast.makeText(
                    appContext,
                    "Ошибка удаления ключа, попробуйте ещё раз.",
                    Toast.LENGTH_LONG
                ).show()
                og.toString()
            }
        }
    }

    private fun getTruncatedId(fullId: String): String {
        // An ID longer than 8 characters keeps its first 8 and gains "...", so "abcdef1234"
        // becomes "abcdef12..."; shorter IDs are unchanged.
        return if (fullId.length > 8) "${fullId.substring(0, 8)}..." else fullId
    }

    private fun toggleDeviceIdDisplay() {
        // Reads the ID again on each toggle, then shows the form opposite to the current
        // isFullIdShown.
        val fullId = VendorIDManager.getInstance(requireContext()).getVendorID()
        deviceIdText.value = if (isFullIdShown) getTruncatedId(fullId) else fullId
        isFullIdShown = !isFullIdShown
    }
}
