/*
 * Shows the routing tab as two Compose views inside the fragment's layout: a title, and a screen
 * with the mode choices, service checkboxes and extra sites. Saved settings are loaded once from
 * the app's DataStore into Compose state holders when the view is created, and user actions change
 * those holders and call scheduleRecalc. That method snapshots the state, writes it back to
 * DataStore, runs DelayedRoutingTask and asks the VPN view model to reconnect if needed,
 * cancelling any earlier run still pending. A default-network callback held between onResume and
 * onPause, plus a main-thread check, keeps the private DNS flag current.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import ru.telviren.android.api.models.RoutingConfig
import ru.telviren.android.databinding.ModeFragmentBinding
import ru.telviren.android.viewmodel.VPNViewModel

/**
 * The routing mode tab: smart mode (Russian services direct), full mode (everything through the
 * VPN) or only the selected services through the VPN, plus the user's own sites. Every change is
 * saved and the routing is applied again a moment later.
 */
class ModeFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views while it
     * has none.
     */
    var binding: ModeFragmentBinding? = null
    private val vpnViewModel: VPNViewModel by activityViewModels()

    /**
     * requireContext throws once the fragment is detached; postPrivateDnsCheck tests isAdded
     * before reaching it.
     */
    val appCtx: Context get() = requireContext().applicationContext

    /**
     * Mirrors modeState as an int state; both are set together when settings load and in
     * changeMode.
     */
    @JvmField val modeIndexCache = mutableIntStateOf(0)
    @JvmField val routingConfig = mutableStateOf<RoutingConfig?>(null)
    @JvmField val modeState = mutableStateOf(0)
    @JvmField val selectedServices = mutableStateOf<Set<String>>(emptySet())
    @JvmField val extraSites = mutableStateOf<Set<String>>(emptySet())
    /**
     * Sites kept in the list but left out of routing: scheduleRecalc passes extraSites minus
     * these.
     */
    @JvmField val excludedSites = mutableStateOf<Set<String>>(emptySet())
    @JvmField val privateDnsActive = mutableStateOf(false)
    @JvmField val noticeShown = mutableStateOf(false)
    @JvmField val hintLearned = mutableStateOf(false)
    @JvmField var scrollOffset = 0

    /**
     * The latest save-and-apply run; each scheduleRecalc cancels the previous one before starting
     * its own.
     */
    private var recalcJob: Job? = null
    private var networkCallback: NetworkChangeCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = ModeFragmentBinding.inflate(inflater, container, false)
        binding = b
        // The hint flag lives in SharedPreferences, apart from the DataStore that holds the
        // routing settings.
        hintLearned.value = appCtx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(HINT_LEARNED, false)
        // Both compositions are disposed with the view tree's lifecycle, in step with binding
        // being cleared.
        b.modeTitleCompose.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        b.modeTitleCompose.setContent {
            Text(
                "Режим",
                color = if (isSystemInDarkTheme()) Color.White else Color.Black,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.statusBarsPadding().padding(horizontal = 20.dp, vertical = 12.dp),
            )
        }
        b.modeCompose.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        b.modeCompose.setContent { ModeScreen() }
        // Each scroll passes the new vertical offset to ModeSwitchLambda with selector 4.
        b.modeScroll.setOnScrollChangeListener { _: View, _: Int, y: Int, _: Int, _: Int -> ModeSwitchLambda(this, 4).invoke(y) }
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner, so the observer goes away with the view rather than
        // the fragment.
        vpnViewModel.vpnState.observe(viewLifecycleOwner) { ModeSwitchLambda(this, 5).invoke(it) }
        viewLifecycleOwner.lifecycleScope.launch {
            val prefs = AppContext.get().appState.data.first()
            // Missing or malformed routing JSON leaves routingConfig null, and the screen then
            // falls back to all modes and the built-in service list. Until this coroutine
            // finishes, the holders keep their defaults: mode 0 and empty sets.
            routingConfig.value = prefs[SettingKeys.routingConfigJson]?.let {
                runCatching { Json { ignoreUnknownKeys = true }.decodeFromString(RoutingConfig.serializer(), it) }.getOrNull()
            }
            modeState.value = prefs[SettingKeys.vpnRoutingMode] ?: 0
            modeIndexCache.intValue = modeState.value
            selectedServices.value = prefs[SettingKeys.selectedServices] ?: emptySet()
            extraSites.value = prefs[SettingKeys.customServiceDomains] ?: emptySet()
            excludedSites.value = prefs[SettingKeys.customServiceDomainsDisabled] ?: emptySet()
        }
    }

    override fun onResume() {
        super.onResume()
        postPrivateDnsCheck(this)
        val cm = appCtx.getSystemService(ConnectivityManager::class.java)
        // A failure to register is ignored, and the tab then gets no network callback; the check
        // posted just before still runs once.
        networkCallback = NetworkChangeCallback(this, 1).also { runCatching { cm?.registerDefaultNetworkCallback(it) } }
    }

    override fun onPause() {
        // Unregistering mirrors onResume, with failures ignored; clearing the field lets the next
        // onResume register a fresh callback.
        networkCallback?.let { cb -> runCatching { appCtx.getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(cb) } }
        networkCallback = null
        super.onPause()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** Saves the sites and services and applies the routing again at once. */
    fun recalculate() = scheduleRecalc(0L)

    /** Saves the sites and services and applies the routing again after [delayMillis]. */
    fun scheduleRecalc(delayMillis: Long) {
        // State is read here, before launching, so the run saves and applies the values of this
        // call even if they change while it runs.
        val mode = modeState.value
        val services = selectedServices.value
        val extra = extraSites.value
        val excluded = excludedSites.value
        val config = routingConfig.value ?: RoutingConfig()
        // This drops an earlier run that has not finished yet, including its reconnect, so when
        // calls overlap only the latest one completes.
        recalcJob?.cancel()
        // Launched in the fragment's lifecycleScope, not the view's, so a run outlives the view
        // and stops only when the fragment is destroyed.
        recalcJob = lifecycleScope.launch {
            AppContext.get().appState.edit {
                it[SettingKeys.vpnRoutingMode] = mode
                it[SettingKeys.selectedServices] = services
                it[SettingKeys.customServiceDomains] = extra
                it[SettingKeys.customServiceDomainsDisabled] = excluded
            }
            // Routing gets the extra sites minus the excluded ones: extra {a.com, b.com} with
            // excluded {b.com} passes {a.com}, while DataStore keeps both sets whole.
            DelayedRoutingTask(delayMillis, this@ModeFragment, mode, services, extra - excluded, config).run()
            // Runs only after the settings are saved and DelayedRoutingTask.run returns.
            vpnViewModel.reconnectIfNeeded()
        }
    }

    /** After a site was removed: says so when the list is now empty. */
    fun maybeShowEmptyNotice(removed: Boolean) {
        // Only a removal that empties the list shows the 2.2-second notice; removing one of
        // several sites shows nothing.
        if (removed && extraSites.value.isEmpty()) {
            DialogStageHub.show(DialogState("Список сайтов пуст", durationMs = 2200L))
        }
    }

    @Composable
    private fun ModeScreen() {
        val dark = isSystemInDarkTheme()
        val text = if (dark) Color.White else Color(0xFF1C1C1E)
        val secondary = if (dark) Color(0xFF8E8E93) else Color(0xFF6E6E73)
        val card = if (dark) Color(0xFF1C1C1E) else Color.White
        val config = routingConfig.value
        // A missing or empty allowed_modes list offers all three modes; allowed_modes [1, 2] hides
        // the smart mode row.
        val allowed = config?.allowedModes?.takeIf { it.isNotEmpty() } ?: listOf(0, 1, 2)
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            if (noticeShown.value) {
                Text("Изменения вступят в силу при подключении", color = secondary, fontSize = 13.sp, modifier = Modifier.padding(4.dp))
            }
            // Mode ids are the values saved under vpnRoutingMode and matched against
            // allowed_modes; id 2 is the one that shows the service checkboxes below.
            for (option in MODES.filter { it.id in allowed }) {
                // The row and its radio button both send the option's id through ModeSwitchLambda
                // with selector 1.
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(14.dp)).background(card)
                        .clickable { ModeSwitchLambda(this@ModeFragment, 1).invoke(option.id) }.padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = modeState.value == option.id, onClick = { ModeSwitchLambda(this@ModeFragment, 1).invoke(option.id) })
                    Spacer(Modifier.width(8.dp))
                    Column {
                        Text(option.title, color = text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                        Text(option.desc, color = secondary, fontSize = 13.sp)
                    }
                }
            }
            if (modeState.value == 2) {
                Spacer(Modifier.height(12.dp))
                Text("Сервисы через VPN", color = secondary, fontSize = 13.sp)
                // Enabled services from the loaded config are listed, each titled by its key when
                // its title is empty; with routingConfig null the list comes from ServiceRegistry.
                // An empty list in a loaded config shows no checkboxes.
                val services = config?.services?.filter { it.enabled }?.map { it.key to it.title.ifEmpty { it.key } }
                    ?: ServiceRegistry.services.map { it.id to it.title }
                for ((key, title) in services) {
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // Each toggle adds or removes the key and schedules a recalculation after
                        // 400 ms, replacing any run still pending.
                        Checkbox(checked = key in selectedServices.value, onCheckedChange = { on ->
                            selectedServices.value = if (on) selectedServices.value + key else selectedServices.value - key
                            scheduleRecalc(400L)
                        })
                        Text(title, color = text, fontSize = 15.sp)
                    }
                }
            }
            // The custom sites section is hidden only when a loaded config sets allowCustomDomain
            // to false; with no config it is shown.
            if (config?.allowCustomDomain != false) {
                Spacer(Modifier.height(12.dp))
                Text("Свои сайты", color = secondary, fontSize = 13.sp)
                if (privateDnsActive.value) {
                    Text("Включён частный DNS: свои сайты могут работать не так, как ожидается", color = secondary, fontSize = 12.sp)
                }
                // Sites are listed alphabetically; Delete passes the site to ModeSwitchLambda with
                // selector 3.
                for (site in extraSites.value.sorted()) {
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                        Text(site, color = text, fontSize = 15.sp)
                        TextButton(onClick = { ModeSwitchLambda(this@ModeFragment, 3).invoke(site) }) { Text("Удалить") }
                    }
                }
                // These holders are remembered inside the section, so they reset whenever the
                // section leaves the composition.
                val input = remember { mutableStateOf("") }
                val focused = remember { mutableStateOf(false) }
                val badHost = remember { mutableStateOf(false) }
                val dnsDialog = remember { mutableStateOf(false) }
                val focusManager = LocalFocusManager.current
                val colors = DnsDialogColors(dark)
                // A valid host is added; with Private DNS on, the dialog then explains how to turn it off.
                val submit = HostSubmitAction(false, extraSites.value, { focusManager.clearFocus() }, ModeSwitchLambda(this@ModeFragment, 2),
                    privateDnsActive.value, input, badHost, dnsDialog)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).background(card).padding(12.dp)) {
                        // The example.com placeholder shows only while the field is empty and not
                        // focused.
                        if (input.value.isEmpty() && !focused.value) Text("example.com", color = secondary, fontSize = 15.sp)
                        ModeInputField(colors, { focused.value = true }, {}, submit, input, focused, badHost)
                    }
                    TextButton(onClick = { submit.invoke() }) { Text("Добавить") }
                }
                if (badHost.value) Text("Не похоже на адрес сайта", color = Color(0xFFFF3B30), fontSize = 12.sp)
                if (dnsDialog.value) {
                    Dialog(onDismissRequest = { dnsDialog.value = false }) {
                        PrivateDnsDialog(colors, {
                            dnsDialog.value = false
                            // The dialog is closed before the general Settings screen is opened; a
                            // failure to start it is ignored.
                            runCatching { startActivity(Intent(Settings.ACTION_SETTINGS)) }
                        }, { BooleanSetterAction(dnsDialog, 0).invoke() })
                    }
                }
                // Shown until markHintLearned sets the flag, which persists across launches in
                // SharedPreferences.
                if (!hintLearned.value) {
                    Text("Добавьте сайт, который должен открываться через VPN", color = secondary, fontSize = 12.sp)
                }
            }
            Spacer(Modifier.height(100.dp))
        }
    }

    companion object {
        private const val PREFS = "AppPreferences"
        private const val HINT_LEARNED = "mode_hint_learned"

        /** The modes the tab offers; the config's allowed_modes picks among them. */
        private val MODES = listOf(
            ModeOption(0, 0, 0xFF00A344, "Умный режим", "Российские сервисы без VPN"),
            ModeOption(1, 0, 0xFF1E88E5, "Обычный режим", "Весь трафик через VPN"),
            ModeOption(2, 0, 0xFFF9D32D, "Выбранные сервисы", "Через VPN только выбранные сервисы"),
        )

        /** Switches the routing mode, saves it and applies the routing. */
        @JvmStatic
        fun changeMode(fragment: ModeFragment, currentMode: Int, newMode: Int) {
            // Picking the current mode again does nothing: no state change, analytics event or
            // recalculation.
            if (currentMode == newMode) return
            fragment.modeState.value = newMode
            fragment.modeIndexCache.intValue = newMode
            // Analytics failures are ignored so they cannot stop the mode from being applied.
            runCatching { AnalyticsLogger.logEvent("mode_changed", mapOf("from" to currentMode.toString(), "to" to newMode.toString())) }
            // recalculate runs with no delay, unlike the 400 ms used for checkbox toggles.
            fragment.recalculate()
        }

        /** The user has added a site: the add hint is not shown again. */
        @JvmStatic
        fun markHintLearned(fragment: ModeFragment) {
            // The state changes first so the hint disappears at once; apply() writes the flag in
            // the background.
            fragment.hintLearned.value = true
            fragment.appCtx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(HINT_LEARNED, true).apply()
        }

        /** Checks on the main thread whether the system's private DNS is on. */
        @JvmStatic
        fun postPrivateDnsCheck(fragment: ModeFragment) {
            // Without a view there is nothing to post to, so the check is skipped.
            val view = fragment.view ?: return
            view.post {
                // The posted block may run after the fragment was detached, hence the isAdded
                // test; isPrivateDnsActive needs API level 28.
                if (!fragment.isAdded || Build.VERSION.SDK_INT < 28) return@post
                val cm = fragment.appCtx.getSystemService(ConnectivityManager::class.java) ?: return@post
                // Any failure, or no link properties for the active network, counts as private DNS
                // being off.
                val active = runCatching { cm.getLinkProperties(cm.activeNetwork)?.isPrivateDnsActive == true }.getOrDefault(false)
                // Routing is applied again only when the flag actually changes, not on every
                // resume.
                if (fragment.privateDnsActive.value != active) {
                    fragment.privateDnsActive.value = active
                    fragment.scheduleRecalc(0L)
                }
            }
        }
    }
}
