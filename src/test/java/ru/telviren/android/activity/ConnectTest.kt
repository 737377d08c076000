/*
 * Every test drives MainActivity under Robolectric against a StubServer and checks the view
 * model's state, the backend's running tunnel names, the stored configs and the dialogs shown.
 * Each step is followed by TestHost.settle, so that the stub's answers and the app's delayed work
 * arrive before an assertion. startPaid holds the setup most tests share, in this order:
 * permissions, VPN consent, a paid record for this device, then the network announcement. Tests
 * that read or tap Compose screens call TestHost.freshCompose before anything else, so that their
 * screens recompose.
 */
package ru.telviren.android.activity

import android.Manifest
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import app.ui.AppContext
import app.ui.ShowTextLink
import app.ui.SubscriptionFragment
import java.io.File
import ru.telviren.android.Application
import org.junit.Assert.assertFalse
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import ru.telviren.android.QuickTileService
import ru.telviren.android.R
import ru.telviren.android.TestHost
import ru.telviren.android.api.security.VendorIDManager
import ru.telviren.android.widget.ToggleSwitch
import ru.telviren.android.model.VPNState
import ru.telviren.android.stubserver.StubServer

/** The home screen's VPN job: a paid device gets its key from the stub server and the tunnel goes up and down, its traffic counted. */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    /**
     * TestHost's defaults apply: each round moves the looper 200 ms and then sleeps 50 ms of real
     * time. For example, settle(20) advances the clock 4 s and waits about 1 s on the wall.
     */
    private fun settle(rounds: Int) = TestHost.settle(rounds)

    /** Starts the app for a paid device on a network, with the notification and VPN permissions given. */
    private fun startPaid(notifications: Boolean = true): MainActivity {
        // launch marks the onboarding as seen, so the home screen with the start switch comes up
        // at once.
        val activity = TestHost.launch().get()
        // The user has allowed notifications and the VPN (system dialogs the host doesn't show).
        if (notifications) shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // A null prepare result makes VpnService.prepare report that consent was already given, so
        // connecting needs no system dialog.
        ShadowVpnService.setPrepareResult(null)
        // The paid record is keyed by the vendor ID the app itself sends. It is set before the
        // network is announced and the looper settled, so the config the app loads after that
        // already reports an active subscription. The second argument is the count the expiry test
        // later sets to -1.
        server.setPaid(VendorIDManager.getInstance(activity).getVendorID(), 30)
        TestHost.announceNetwork(activity)
        settle(20)
        // This check is a guard for every caller. If the config didn't arrive within 20 rounds or
        // the vendor ID didn't match, the test fails here instead of at a later step whose failure
        // would be harder to read.
        assertEquals(true, activity.vpnViewModel.mainConfig.value?.subActive)
        return activity
    }

    @Test
    fun aPaidDeviceConnectsAndDisconnects() {
        val activity = startPaid()
        val vm = activity.vpnViewModel
        val switch = activity.findViewById<ToggleSwitch>(R.id.start_switch)
        // The backend is fetched once and asked again after each step. runningTunnelNames lists
        // the tunnels that are actually up, not the stored ones.
        val backend = runBlocking { AppContext.getBackend() }
        switch.performClick()
        // Thirty rounds, 6 s of looper time, cover fetching the key, creating the tunnel and
        // starting it.
        settle(30)
        assertEquals(VPNState.CONNECTED, vm.vpnState.value)
        assertEquals(1, backend.runningTunnelNames.size)
        // The counters show the tunnel's traffic: its first handshake, 92 bytes in and 148 out.
        assertEquals("92 Б", activity.findViewById<TextView>(R.id.download_speed).text.toString())
        assertEquals("148 Б", activity.findViewById<TextView>(R.id.upload_speed).text.toString())
        // The path the tunnel took, its address family and five one-second traffic samples are in the log.
        settle(10)
        // The whole support report arrives as one string. It is also passed as each assertion's
        // message, so a failure prints the full log.
        val log = app.ui.LogManager.buildSupportReport(activity)
        assertTrue(log, "vpn_path" in log && "port=51820 auto=0 hops=0" in log && "fam=v4 v6mode=0" in log)
        // The count must be exactly five, so a missing or extra sample line fails as surely as a
        // wrong format.
        assertEquals(log, 5, Regex("vpn_traffic rx=\\d+ tx=\\d+").findAll(log).count())
        assertTrue(log, "vpn_traffic rx=92 tx=148" in log)
        // A second click on the same switch takes the tunnel down.
        switch.performClick()
        settle(20)
        assertEquals(VPNState.DISCONNECTED, vm.vpnState.value)
        assertTrue(backend.runningTunnelNames.isEmpty())
        // The counters go back to zero once the tunnel is down.
        assertEquals("0 Б", activity.findViewById<TextView>(R.id.download_speed).text.toString())
    }

    @Test
    fun changeServerMovesTheRunningTunnelToTheNextServer() {
        val activity = startPaid()
        val backend = runBlocking { AppContext.getBackend() }
        activity.findViewById<ToggleSwitch>(R.id.start_switch).performClick()
        settle(30)
        val id = VendorIDManager.getInstance(activity).getVendorID()
        // The stub gives a newly connected device the server nl1. The assertions below check that
        // the change moves the device to de1.
        assertEquals("nl1", server.devices[id]!!.serverId)
        val chip = mutableListOf<app.ui.ServerState>()
        // The observer is added only after connecting, and LiveData hands it the current value at
        // once. So the list begins with idle states, which the final assertion drops before
        // comparing.
        activity.vpnViewModel.serverState.observeForever { chip += it }
        activity.findViewById<TextView>(R.id.change_server_text).performClick()
        settle(30)
        assertEquals("de1", server.devices[id]!!.serverId)
        // single() also asserts that the manager holds exactly one tunnel, so the change rewrote
        // the existing tunnel's peer instead of adding a second tunnel.
        val tunnel = runBlocking { activity.vpnViewModel.tunnelManager.getTunnels().single() }
        assertEquals("127.0.0.2:51821", runBlocking { tunnel.getConfigAsync() }.peers.single().endpoint.get().toString())
        // The tunnel that is running is that same tunnel, under its old name.
        assertEquals(listOf(tunnel.name), backend.runningTunnelNames.toList())
        // Each server has its own address, so the message names two different server numbers.
        val numbers = Regex("Ваш сервер сменён с #(\\d+) на #(\\d+)")
            .find(activity.findViewById<TextView>(R.id.server_changed_text).text)!!.groupValues
        // groupValues[0] is the whole match, and [1] and [2] are the old and new server numbers.
        assertTrue(numbers[1] != numbers[2])
        // The server chip: the change in progress, done naming the new server, then idle again.
        assertEquals(listOf(app.ui.ProgressState("Меняем сервер…"), app.ui.DoneState("127.0.0.2"), app.ui.DisconnectedState),
            chip.dropWhile { it == app.ui.DisconnectedState })
    }

    @Test
    fun anUnpaidDeviceIsShownTheRefusalAndTheSwitchGoesBackOff() {
        // No setPaid call is made here, so the stub treats this device as unpaid.
        val activity = TestHost.launch().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowVpnService.setPrepareResult(null)
        TestHost.announceNetwork(activity)
        settle(20)
        val switch = activity.findViewById<ToggleSwitch>(R.id.start_switch)
        switch.performClick()
        settle(20)
        // The refusal is the newest dialog because nothing else opened one after the switch was
        // tapped.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Нужна подписка", dialog.findViewById<TextView>(R.id.dialog_title).text.toString())
        assertEquals("Оформите подписку, чтобы получить ключ", dialog.findViewById<TextView>(R.id.dialog_message).text.toString())
        assertEquals(VPNState.DISCONNECTED, activity.vpnViewModel.vpnState.value)
        assertFalse(switch.isChecked)
        // Neither a running tunnel nor a stored one is left, since getTunnels is empty.
        assertTrue(runBlocking { Application.getTunnelManager().getTunnels() }.isEmpty())
    }

    @Test
    fun anUnpaidDeviceSeesTheOfferWhoseButtonOpensTheSubscriptionScreenAndAPaidOneDoesNot() {
        TestHost.freshCompose()
        // The device goes online without a paid record, so the config has no active subscription
        // and the offer card is shown.
        val activity = TestHost.startOnline()
        val card = activity.findViewById<android.view.View>(R.id.nosub_offer_compose)
        settle(3)
        assertEquals(android.view.View.VISIBLE, card.visibility)
        // The texts are joined with "|", so that a failed assertion prints everything the card
        // shows.
        val texts = TestHost.texts(card).joinToString("|")
        assertTrue(texts, listOf("VPN без ограничений", "Защита в любой сети", "от 299 ₽ в месяц").all { it in texts })
        // The card's restore link opens the e-mail restore.
        TestHost.click(card, "Уже оформляли подписку? Восстановить")
        settle(3)
        assertTrue(TestHost.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView).contains("Восстановить подписку"))
        // The restore dialog is dismissed so that the next tap reaches the card again.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss()
        settle(3)
        TestHost.click(card, "Оформить подписку")
        settle(3)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.detail_container) is SubscriptionFragment)
        // The immediate pop returns the home screen synchronously, before the config is reloaded.
        activity.supportFragmentManager.popBackStackImmediate()
        server.setPaid(VendorIDManager.getInstance(activity).getVendorID(), 30)
        // A refresh loads the config again in the running activity, and this time it comes back
        // paid.
        activity.vpnViewModel.loadMainConfig(isRefresh = true)
        settle(20)
        // The card is looked up again by id instead of reusing card, since the home screen is
        // shown anew after the pop.
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.nosub_offer_compose).visibility)
    }

    @Test
    fun aHomeRowOfTheConfigOpensItsScreen() {
        TestHost.freshCompose()
        val activity = TestHost.startOnline()
        val below = activity.findViewById<android.view.View>(R.id.home_rows_below_compose)
        settle(3)
        // The stub's config places no row above, so the upper Compose area shows no text at all.
        assertTrue(TestHost.texts(activity.findViewById(R.id.home_rows_above_compose)).isEmpty())
        TestHost.click(below, "Помощь")
        settle(3)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("support")?.isVisible == true)
    }

    @Test
    fun aSubscriptionThatRunsOutTakesTheTunnelAwayAndTheTileHasNothingToBringUp() {
        val activity = startPaid()
        val switch = activity.findViewById<ToggleSwitch>(R.id.start_switch)
        switch.performClick()
        settle(30)
        val backend = runBlocking { AppContext.getBackend() }
        assertEquals(1, backend.runningTunnelNames.size)
        // The subscription ran out yesterday; the next config says so.
        server.setPaid(VendorIDManager.getInstance(activity).getVendorID(), -1)
        activity.vpnViewModel.loadMainConfig(isRefresh = true)
        settle(20)
        assertTrue(backend.runningTunnelNames.isEmpty())
        // Both the running tunnel and the stored config are gone, not only stopped.
        assertTrue(runBlocking { Application.getTunnelManager().configStore.enumerate() }.isEmpty())
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals("Подписка закончилась", dialog.findViewById<TextView>(R.id.dialog_title).text.toString())
        // The quick tile brings up the last used tunnel: there is none now.
        assertEquals(null, Application.getTunnelManager().lastUsedTunnel)
    }

    @Test
    fun connectingWithoutTheNotificationPermissionAsksForItAndARefusalIsExplainedAndCounted() {
        // Notifications are left ungranted, so the switch has to ask for that permission before
        // connecting.
        val activity = startPaid(notifications = false)
        val switch = activity.findViewById<ToggleSwitch>(R.id.start_switch)
        switch.performClick()
        settle(10)
        // Robolectric records the request rather than showing the system dialog, and its code and
        // permissions are passed back below.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The denial is delivered the way the system would deliver it once the user has answered
        // its dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        settle(15)
        // first() reads the stored counter's current value once.
        assertEquals(1, runBlocking { ru.telviren.android.util.UserKnobs.notificationPermissionDeniedCount.first() })
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals("Android показывает статус VPN в шторке уведомлений — без этого разрешения подключение не запустится. Откройте настройки приложения и включите уведомления.",
            dialog.findViewById<TextView>(R.id.dialog_message).text.toString())
        assertTrue(runBlocking { AppContext.getBackend() }.runningTunnelNames.isEmpty())
    }

    @Test
    fun grantingTheNotificationPermissionGoesOnConnecting() {
        val activity = startPaid(notifications = false)
        activity.findViewById<ToggleSwitch>(R.id.start_switch).performClick()
        settle(10)
        val request = shadowOf(activity).lastRequestedPermission
        // The permission is granted before the result is delivered, so any later check of it by
        // the app also finds it granted.
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
        settle(30)
        assertEquals(VPNState.CONNECTED, activity.vpnViewModel.vpnState.value)
        assertEquals(1, runBlocking { AppContext.getBackend() }.runningTunnelNames.size)
    }

    @Test
    fun theQuickTileTurnsTheLastUsedTunnelOnAndOff() {
        val activity = startPaid()
        val switch = activity.findViewById<ToggleSwitch>(R.id.start_switch)
        // Connecting and then disconnecting leaves a last used tunnel that isn't running, which is
        // what the tile brings up.
        switch.performClick()
        settle(30)
        switch.performClick()
        settle(20)
        val backend = runBlocking { AppContext.getBackend() }
        val tile = Robolectric.buildService(QuickTileService::class.java).create().get()
        // The tile starts listening before it is tapped, as the system starts it before delivering
        // taps.
        tile.onStartListening()
        tile.onClick()
        settle(20)
        assertEquals(1, backend.runningTunnelNames.size)
        // The home screen hears the tunnel: the tile's on and off show there at once.
        assertEquals(VPNState.CONNECTED, activity.vpnViewModel.vpnState.value)
        assertTrue(switch.isChecked)
        tile.onClick()
        settle(20)
        assertTrue(backend.runningTunnelNames.isEmpty())
        assertEquals(VPNState.DISCONNECTED, activity.vpnViewModel.vpnState.value)
        assertFalse(switch.isChecked)
        // One tap on the switch connects again.
        switch.performClick()
        settle(30)
        assertEquals(VPNState.CONNECTED, activity.vpnViewModel.vpnState.value)
        assertEquals(1, backend.runningTunnelNames.size)
    }

    @Test
    fun aKeyThatDoesNotParseShowsAnErrorAndMakesNoTunnel() {
        // Neither a network nor a paid record is set up, so the key comes only from applyConfig.
        val activity = TestHost.launch().get()
        ShadowVpnService.setPrepareResult(null)
        val vm = activity.vpnViewModel
        vm.applyConfig("[Interface]\nPrivateKey = not-a-key\n")
        settle(10)
        assertEquals(VPNState.DISCONNECTED, vm.vpnState.value)
        assertTrue(vm.errorEvent.value is ShowTextLink)
        assertTrue(runBlocking { Application.getTunnelManager().configStore.enumerate() }.isEmpty())
        // A failed parse leaves no temporary config file behind.
        assertFalse(File(activity.filesDir, "vpn_config_temp.conf").exists())
    }

    @Test
    fun deletingTheKeyInTheProfileRemovesTheTunnel() {
        TestHost.freshCompose()
        // freshCompose runs first because the profile and its confirmation are Compose screens.
        val activity = startPaid()
        activity.findViewById<ToggleSwitch>(R.id.start_switch).performClick()
        settle(30)
        activity.findViewById<ToggleSwitch>(R.id.start_switch).performClick()
        settle(20)
        val store = Application.getTunnelManager().configStore
        // After connecting and disconnecting, one config is stored and nothing is running.
        assertEquals(1, store.enumerate().size)
        // The profile's action is invoked directly instead of through its row.
        app.ui.SettingsActionHandler(TestHost.openProfile(activity), 13).invoke()
        settle(3)
        // Asked first; confirmed, the key (the tunnel and its config) is gone.
        TestHost.click(activity.window.decorView, "Удалить")
        settle(10)
        assertTrue(store.enumerate().isEmpty())
    }
}
