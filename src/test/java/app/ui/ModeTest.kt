package app.ui

import android.view.View
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telviren.android.R
import ru.telviren.android.TestHost
import ru.telviren.android.activity.MainActivity

/** The profile's routing mode screen: the chosen mode (the full one once confirmed) and the user's own sites are kept for the tunnel. */
@RunWith(RobolectricTestRunner::class)
class ModeTest {
    @Test
    fun theChosenModeAndAnAddedSiteAreSaved() {
        TestHost.freshCompose()
        val activity = TestHost.launch().get()
        SettingsActionHandler(TestHost.openProfile(activity), 3).invoke()
        TestHost.settle(3)
        val screen = activity.supportFragmentManager.findFragmentById(R.id.detail_container) as ModeFragment
        val view = screen.requireView().findViewById<View>(R.id.mode_compose)

        // The full mode asks first; it is chosen once confirmed.
        TestHost.click(view, "Обычный режим")
        TestHost.settle(3)
        TestHost.click(activity.window.decorView, "Всё равно переключить")
        TestHost.settle(3)
        // A single label is no site; a full address is reduced to its host.
        TestHost.type(view, "localhost")
        TestHost.settle(1)
        TestHost.click(view, "Добавить")
        TestHost.settle(1)
        assertTrue(TestHost.texts(view).contains("Не похоже на адрес сайта"))
        // With Private DNS on, the added site comes with the dialog on how to turn it off.
        screen.privateDnsActive.value = true
        TestHost.type(view, "https://Example.org/path")
        TestHost.settle(1)
        TestHost.click(view, "Добавить")
        TestHost.settle(5)
        assertTrue(TestHost.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView).contains("Выключите «Приватный DNS»"))

        val saved = runBlocking { AppContext.get().appState.data.first() }
        assertEquals(1, saved[SettingKeys.vpnRoutingMode])
        assertEquals(setOf("example.org"), saved[SettingKeys.customServiceDomains])
    }
}
