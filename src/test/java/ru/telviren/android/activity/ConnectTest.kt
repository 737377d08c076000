package ru.telviren.android.activity

import android.Manifest
import android.net.ConnectivityManager
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowVpnService
import ru.telviren.android.api.security.VendorIDManager
import ru.telviren.android.model.VPNState
import ru.telviren.android.stubserver.StubServer

/** The home screen's VPN job: a paid device gets its key from the stub server and the tunnel goes up and down. */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    private fun settle(rounds: Int) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(50)
    }

    @Test
    fun aPaidDeviceConnectsAndDisconnects() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The user has allowed notifications and the VPN (system dialogs the host doesn't show).
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowVpnService.setPrepareResult(null)
        server.setPaid(VendorIDManager.getInstance(activity).getVendorID(), 30)
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork ?: ShadowNetwork.newInstance(1)) }
        settle(20)
        val vm = activity.vpnViewModel
        assertEquals(true, vm.mainConfig.value?.subActive)
        vm.handleSwitchToggle(true)
        settle(30)
        assertEquals(VPNState.CONNECTED, vm.vpnState.value)
        vm.handleSwitchToggle(false)
        settle(20)
        assertEquals(VPNState.DISCONNECTED, vm.vpnState.value)
    }
}
