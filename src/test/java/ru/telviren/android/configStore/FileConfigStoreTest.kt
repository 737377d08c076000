/*
 * Exercises FileConfigStore on the Robolectric files directory. It covers create, enumerate, load,
 * rename and delete, the exceptions thrown for clashing or missing names, and
 * ConfigDeletionVerifier's removal of all of a tunnel's files. Every test uses the single parsed
 * WireGuard config held in the companion object.
 */
package ru.telviren.android.configStore

import androidx.test.core.app.ApplicationProvider
import com.wireguard.config.Config
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RobolectricConfig

@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = android.app.Application::class)
class FileConfigStoreTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * JUnit builds a new instance for each test, so each test gets its own store object.
     */
    private val store = FileConfigStore(context)

    @Test
    fun storesLoadsRenamesAndDeletesConfigs() {
        store.create("home", config)
        assertEquals(setOf("home"), store.enumerate())
        // The two configs are compared as wg-quick text, so the loaded copy matches even though it
        // is a different object.
        assertEquals(config.toWgQuickString(), store.load("home").toWgQuickString())
        store.rename("home", "work")
        assertEquals(setOf("work"), store.enumerate())
        store.delete("work")
        assertTrue(store.enumerate().isEmpty())
    }

    @Test
    fun refusesToOverwriteOrTouchMissingConfigs() {
        store.create("home", config)
        // Creating an existing name throws IOException, saving a missing one throws
        // FileNotFoundException, and renaming onto a taken name or deleting a missing one throws
        // IOException.
        assertThrows(IOException::class.java) { store.create("home", config) }
        assertThrows(FileNotFoundException::class.java) { store.save("other", config) }
        store.create("other", config)
        assertThrows(IOException::class.java) { store.rename("home", "other") }
        assertThrows(IOException::class.java) { store.delete("missing") }
    }

    @Test
    fun deletionIsVerifiedAndLeavesNoFilesOfTheTunnel() = runBlocking {
        store.create("home", config)
        store.create("home2", config)
        // A stray backup file carrying the tunnel's name, which deletion with verification must
        // remove along with the config.
        File(context.filesDir, "home.conf.bak").writeText("x")
        ConfigDeletionVerifier(context, store).deleteWithVerification("home")
        assertFalse(File(context.filesDir, "home.conf").exists())
        assertFalse(File(context.filesDir, "home.conf.bak").exists())
        // Another tunnel whose name starts with this one keeps its config.
        assertEquals(setOf("home2"), store.enumerate())
    }

    /**
     * Parsed once, when the class is first used, and shared by every test here.
     */
    companion object {
        /** A tunnel config as the key endpoint gives one; the tunnel manager's tests use it too. */
        val config: Config = Config.parse(
            """
            [Interface]
            PrivateKey = 4MlmZSUMPMEOGdAhJVfXuBMEXWYBcGfxQ0K9zKKoo2U=
            Address = 10.8.0.2/32

            [Peer]
            PublicKey = 4MlmZSUMPMEOGdAhJVfXuBMEXWYBcGfxQ0K9zKKoo2U=
            AllowedIPs = 0.0.0.0/0
            Endpoint = 127.0.0.1:51820
            """.trimIndent().byteInputStream()
        )
    }
}
