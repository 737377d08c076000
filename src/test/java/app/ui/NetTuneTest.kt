/*
 * Renders NetTuneScreen in a bare Robolectric activity, with a device text and a peer text of
 * key=value lines, a set of backend-owned keys, and a callback that records each applied (device,
 * peer) pair. The test first reads the rendered texts to see which rows the server-owned keys lock
 * or hide. It then edits one field, applies, and compares the recorded strings whole, so key order
 * and every default the screen fills in are checked too. Reset must then report a single mode line
 * and an empty peer text.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.telviren.android.TestHost

/** The Net-tune debug screen: its fields become the engine's device and peer parameters; reset goes back to QUIC_MAIN. */
@RunWith(RobolectricTestRunner::class)
class NetTuneTest {
    @Test
    fun appliedFieldsBecomeTheEngineParametersAndResetGoesBackToQuicMain() {
        TestHost.freshCompose()
        // Each apply appends a pair here, and the test reads only the last one, so earlier applies
        // don't affect the asserts.
        val applied = ArrayList<Pair<String, String>>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // Arguments are positional: the third is the peer text and setOf("port_pool") is the
            // backend-owned key set that the read-only label at the first assert names.
            NetTuneScreen(
                false, "obfuscation_mode=1\nkeyed_prf=on\nemit_dcid_len=8-20", "hop_enabled=on\nport_pool=443,8443\nautoselect=1",
                setOf("port_pool"), emptySet(), false, {}, { device, peer -> applied += device to peer }, null, false, null, null,
            )
        }
        TestHost.settle(2)
        val view = activity.window.decorView
        // The server sets the hop section: its switch is read-only and its rows stay hidden; the emit rows show.
        val texts = TestHost.texts(view)
        assertTrue(texts.containsAll(listOf("read-only, приоритет бэкенда: port_pool", "задано сервером (read-only)", "Длина DCID")))
        assertFalse(texts.contains("Порог сбоев"))
        // Choosing STUN and typing 0,1,3 leads to mode_pool=0,1,3 and a mode line of 3 in the
        // applied device text.
        TestHost.click(view, "STUN")
        TestHost.type(view, "0,1,3")
        TestHost.settle(1)
        TestHost.click(view, "Применить + переподключить")
        val (device, peer) = applied.last()
        // The expected device text keeps the given keyed_prf and emit_dcid_len values and fills
        // the other emit keys with defaults, such as emit_mtu_budget=1440, in a fixed order.
        assertEquals(
            "obfuscation_mode=3\nmode_pool=0,1,3\nkeyed_prf=on\nantiprobe=off\nemit_dcid_len=8-20\nemit_scid_len=8-8\nemit_pad_handshake=150-1000\n" +
                "emit_pad_transport=0-200\nemit_first_n_padding=0\nemit_mtu_budget=1440\nemit_inner_mtu_cap=0\nemit_profile_version=1",
            device,
        )
        // The given hop_enabled, port_pool and autoselect stay as they were, and the hop defaults
        // are inserted among them, e.g. hop_interval_min=30, hop_interval_max=45 and
        // hop_fail_threshold=3.
        assertEquals("hop_enabled=on\nport_pool=443,8443\nhop_on_nohandshake=off\nhop_interval_min=30\nhop_interval_max=45\nhop_fail_threshold=3\nautoselect=1\nhop_silence_timeout=5", peer)

        TestHost.click(view, "Сбросить на дефолт (QUIC_MAIN)")
        // Reset reports its pair at once with no separate apply click: only the mode line set to
        // 0, and an empty peer text.
        assertEquals("obfuscation_mode=0" to "", applied.last())
    }
}
