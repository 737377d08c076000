/*
 * Launches the main activity, switches to the settings tab and drives SettingsFragment mostly
 * through SettingsActionHandler, which is built from the fragment and a numeric id and invoked the
 * way the screen invokes it. Results are read from the fragment's state flows, the clipboard,
 * started intents, stored preferences and dialogs. The fragment is captured once per test in the
 * @Before step by its "settings" tag, so each test acts on the live instance the tab created. The
 * assertions show what each id does: 10 copies the device id, 11 toggles how it is shown, 8 opens
 * Telegram, 9, 21 and 23 step through sharing, 6 opens the email sheet, and 29 opens the log.
 */
package app.ui

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import java.time.Duration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.telviren.android.TestHost
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.api.models.MainConfig
import ru.telviren.android.util.DeviceUUIDGenerator
import ru.telviren.android.util.UserKnobs
import kotlinx.coroutines.flow.first

/** The profile tab's jobs, run through its action handler ids as its screen runs them. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    /**
     * Assigned in openProfileTab before each test, and lateinit because the fragment exists only
     * after the tab switch has committed.
     */
    private lateinit var fragment: SettingsFragment

    @Before
    fun openProfileTab() {
        TestHost.freshCompose()
        val activity = TestHost.launch().get()
        activity.selectTab("settings")
        // Idling the main looper for 300 ms lets the tab switch commit. Without it the lookup
        // below could return null, and the cast would then throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        fragment = activity.supportFragmentManager.findFragmentByTag("settings") as SettingsFragment
    }

    /**
     * A fresh handler is built for every call, so no handler object is shared between invocations.
     */
    private fun run(id: Int) = SettingsActionHandler(fragment, id).invoke()

    @Test
    fun deviceIdIsCopiedWholeAndShownWholeOrShort() {
        val id = DeviceUUIDGenerator(fragment.requireContext()).getDeviceUUID()
        // Until id 11 is run, the name shows only the first 8 characters of the device UUID
        // followed by "...".
        assertEquals(id.take(8) + "...", fragment.userName.value)
        run(10)
        val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(id, clipboard.primaryClip!!.getItemAt(0).text)
        // Id 11 toggles the display: the first call shows the whole id, the second goes back to
        // the 8-character form.
        run(11)
        assertEquals(id, fragment.userName.value)
        run(11)
        assertEquals(id.take(8) + "...", fragment.userName.value)
    }

    @Test
    fun telegramOpensTheChannelThatItsLinkNames() {
        // The configured link has a scheme, an "@" before the channel name, a post number and a
        // query string. The started intent keeps only the bare channel name as its domain.
        fragment.getVpnViewModel().mainConfig.value = MainConfig(linkTelegram = "https://t.me/@news_ru/12?start=1")
        run(8)
        assertEquals("tg://resolve?domain=news_ru", shadowOf(fragment.requireActivity()).nextStartedActivity.data.toString())
    }

    @Test
    fun shareOffersItsStepsOnlyWithALink() {
        // The config has no app link yet, so the share action leaves the step at NONE.
        run(9)
        assertEquals(ShareStep.NONE, fragment.selectedTab.value)
        fragment.getVpnViewModel().mainConfig.value = MainConfig(linkApp = "https://example.org/app")
        // Clears the click time stored by the first run(9), so the second call is not held back by
        // it.
        fragment.lastClickTime = 0L
        run(9)
        assertEquals(ShareStep.OPTIONS, fragment.selectedTab.value)
        // Id 21 moves from OPTIONS to QR, and id 23 closes the flow back to NONE.
        run(21)
        assertEquals(ShareStep.QR, fragment.selectedTab.value)
        run(23)
        assertEquals(ShareStep.NONE, fragment.selectedTab.value)
    }

    @Test
    fun accountOpensTheEmailSheet() {
        run(6)
        // The sheet is added by a fragment transaction, so the looper is idled before the lookup
        // by EmailSaveSheet.TAG.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragment.requireActivity().supportFragmentManager.findFragmentByTag(EmailSaveSheet.TAG) is EmailSheetFragment)
    }

    @Test
    fun themeChoiceIsAppliedAndStoredForTheNextStart() {
        // true means dark: "dark" is stored under theme_mode in the activity's private preferences
        // (mode 0) and applied as MODE_NIGHT_YES. null stores "system".
        fragment.applyTheme(true)
        assertEquals("dark", fragment.themeMode.value)
        assertEquals("dark", fragment.requireActivity().getPreferences(0).getString("theme_mode", null))
        assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES, androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode())
        fragment.applyTheme(null)
        assertEquals("system", fragment.requireActivity().getPreferences(0).getString("theme_mode", null))
    }

    @Test
    fun profileHeaderAndRowsFollowTheConfig() {
        val json = Json { ignoreUnknownKeys = true }
        // The JSON has four rows: a valid one in "middle", one with an unknown section, one with
        // no function and one with no id. ignoreUnknownKeys lets through fields the model lacks.
        val config = json.decodeFromString(MainConfig.serializer(), """
            {"profile_ui": {"header": {"title": "Мой профиль", "subtitle": "Всё в порядке", "screen": "service"}},
             "profile_rows": [{"id": "faq", "title": "Вопросы", "function": "screen", "screen": "faq", "section": "middle"},
                              {"id": "odd", "title": "Прочее", "function": "screen", "screen": "faq", "section": "nowhere"},
                              {"id": "nofn", "title": "Без действия", "section": "middle"},
                              {"title": "Без id"}]}
        """)
        fragment.getVpnViewModel().mainConfig.value = config
        // Rebuilds profileUi from the config just set before its title, subtitle and sections are
        // read.
        fragment.updateUiState()
        val ui = fragment.profileUi.value
        assertEquals("Мой профиль", ui.title)
        assertEquals("Всё в порядке", ui.subtitle)
        assertEquals(listOf("faq"), ui.sections["middle"]?.map { it.rowId })
        // An unknown section falls back to "top"; rows without an id or an action are dropped.
        assertEquals(listOf("odd"), ui.sections["top"]?.map { it.rowId })
    }

    @Test
    fun theLogScreenShowsWhatTheAppLogged() {
        // The sleep gives the logged event time to be written before the log screen reads it.
        LogManager.logEvent(fragment.requireContext(), "vpn_error", "handshake timeout", null)
        Thread.sleep(200)
        run(29)
        TestHost.settle(5)
        // The log screen is placed in the activity's detail_container and is found by container
        // id, not by tag.
        val log = fragment.requireActivity().supportFragmentManager.findFragmentById(ru.telviren.android.R.id.detail_container) as LogFragment
        assertTrue(TestHost.texts(log.requireView()).any { "handshake timeout" in it })
        // Copy puts the support report on the clipboard; share offers the written log file to other apps.
        TestHost.click(log.requireView(), "Скопировать")
        TestHost.settle(5)
        val clip = fragment.requireContext().getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertTrue("handshake timeout" in clip)
        TestHost.click(log.requireView(), "Поделиться")
        TestHost.settle(5)
        // Share starts a chooser whose EXTRA_INTENT is the send intent. Its EXTRA_STREAM uri is
        // opened through the content resolver to check that the file holds the logged text.
        val chooser = shadowOf(fragment.requireActivity()).nextStartedActivity
        val send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        val uri = send.getParcelableExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        val shared = fragment.requireContext().contentResolver.openInputStream(uri)!!.bufferedReader().readText()
        assertTrue("handshake timeout" in shared)
        // Clear empties the log.
        TestHost.click(log.requireView(), "Очистить")
        TestHost.settle(10)
        assertFalse(TestHost.texts(log.requireView()).any { "handshake timeout" in it })
    }

    @Test
    fun aboutAndTheSmartModeAlertShowTheirTextsAndTheirButtonsDoWhatTheySay() {
        // With showCompany true, the About dialog also shows the company line listed in the assert
        // below.
        fragment.getVpnViewModel().mainConfig.value = MainConfig(showCompany = true)
        TestHost.click(fragment.requireView(), "О приложении")
        TestHost.settle(2)
        val about = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(TestHost.texts(about).containsAll(listOf("О приложении", "Дед Proxy", fragment.appVersion.value, "Example Holdings - LLC")))
        TestHost.click(about, "Закрыть")
        TestHost.settle(2)
        // Closing the About dialog leaves isLinking false.
        assertFalse(fragment.isLinking.value)

        // Turning smart mode off asks: keep leaves it on, turn off turns it off, don't ask also remembers.
        fun alert(): android.view.View {
            fragment.showSmartModeAlert.value = true
            TestHost.settle(2)
            return ShadowDialog.getLatestDialog().window!!.decorView
        }
        // In these steps, emailEnabled is the flag the smart-mode alert keeps or turns off, so it
        // is set to true before each alert.
        fragment.setEmailEnabled(true)
        TestHost.settle(10)
        val first = alert()
        assertTrue(TestHost.texts(first).containsAll(listOf("Выключить Умный режим?", "Оставить", "Выключить", "Не напоминать")))
        TestHost.click(first, "Оставить")
        TestHost.settle(10)
        assertFalse(fragment.showSmartModeAlert.value)
        assertTrue(fragment.emailEnabled.value)
        TestHost.click(alert(), "Выключить")
        TestHost.settle(10)
        assertFalse(fragment.emailEnabled.value)
        // A plain turn-off leaves the don't-ask knob false. The knobs are flows, read once with
        // first() inside runBlocking.
        assertFalse(kotlinx.coroutines.runBlocking { UserKnobs.smartModeDontAsk.first() })
        fragment.setEmailEnabled(true)
        TestHost.settle(10)
        TestHost.click(alert(), "Не напоминать")
        // The setting is written in the background and read back into the switch.
        TestHost.settle(10)
        assertFalse(fragment.showSmartModeAlert.value)
        assertFalse(fragment.emailEnabled.value)
        assertTrue(kotlinx.coroutines.runBlocking { UserKnobs.smartModeDontAsk.first() })
        // Don't-ask also leaves ruBypassEnabled false.
        assertFalse(kotlinx.coroutines.runBlocking { UserKnobs.ruBypassEnabled.first() })
    }
}
