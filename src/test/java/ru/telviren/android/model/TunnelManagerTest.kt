package ru.telviren.android.model

import app.ui.AppContext
import java.io.File
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telviren.android.Application
import ru.telviren.android.TestHost
import ru.telviren.android.backend.Tunnel
import ru.telviren.android.configStore.ConfigDeletionException
import ru.telviren.android.configStore.FileConfigStore
import ru.telviren.android.configStore.FileConfigStoreTest

/** The app's tunnel manager: one tunnel per name, the last used one kept, and deletes that roll back when the config stays. */
@RunWith(RobolectricTestRunner::class)
class TunnelManagerTest {
    private val manager = Application.getTunnelManager()
    private val config = FileConfigStoreTest.config

    /** Runs [block] on the main thread, as the app's callers do, and lets the looper turn until it ends. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun <T> onMain(block: suspend () -> T): Result<T> {
        val result: Deferred<Result<T>> = GlobalScope.async(Dispatchers.Main) { runCatching { block() } }
        while (!result.isCompleted) TestHost.settle(1, stepMs = 100, pauseMs = 20)
        return result.getCompleted()
    }

    private fun running() = onMain { AppContext.getBackend().runningTunnelNames }.getOrThrow()

    @Test
    fun aTunnelIsMadeOnceKeptAsLastUsedAndDeleted() {
        val tunnel = onMain { manager.create("home", config) }.getOrThrow()
        assertTrue(onMain { manager.create("home", config) }.exceptionOrNull() is IllegalArgumentException)
        assertEquals(Tunnel.State.UP, onMain { manager.setTunnelState(tunnel, Tunnel.State.UP) }.getOrThrow())
        assertEquals(tunnel, manager.lastUsedTunnel)
        assertEquals(setOf("home"), running())

        // Read again at the next start, the stored tunnel comes back as the last used one.
        val restarted = TunnelManager(FileConfigStore(Application.get())).also { it.onCreate() }
        assertEquals("home", onMain { restarted.getTunnels(); restarted.lastUsedTunnel?.name }.getOrThrow())

        onMain { manager.delete(tunnel) }.getOrThrow()
        assertNull(manager.lastUsedTunnel)
        assertTrue(running().isEmpty())
        assertTrue(onMain { manager.getTunnels().isEmpty() }.getOrThrow())
        assertTrue(manager.configStore.enumerate().isEmpty())
    }

    @Test
    fun aConfigThatStaysOnDiskPutsTheTunnelBackUp() {
        val tunnel = onMain { manager.create("work", config) }.getOrThrow()
        onMain { manager.setTunnelState(tunnel, Tunnel.State.UP) }.getOrThrow()
        // The config file can't be removed: a directory with a file in it stands in its place.
        val file = File(Application.get().filesDir, "work.conf")
        file.delete()
        File(file, "held").apply { parentFile!!.mkdirs() }.writeText("x")

        assertTrue(onMain { manager.delete(tunnel) }.exceptionOrNull() is ConfigDeletionException)
        assertEquals(listOf(tunnel), onMain { manager.getTunnels().toList() }.getOrThrow())
        assertEquals(tunnel, manager.lastUsedTunnel)
        assertEquals(setOf("work"), running())
        TestHost.settle(1)
        assertEquals(3, manager.configDeletionFailed.value?.attempts)
    }
}
