package app.ui

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telviren.android.util.logship.LogEntry

/** The log outbox that the shipper sends from: trimming past its size limit keeps the newest entries waiting. */
@RunWith(RobolectricTestRunner::class)
class LogOutboxTest {
    @Test
    fun trimmingPastTheLimitLeavesEveryKeptEntryUnacknowledged() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val outbox = LogOutbox(File(context.filesDir, "outbox-test"), SharedPreferencesStore(context.getSharedPreferences("outbox_test", Context.MODE_PRIVATE), false, ""))
        // Eleven entries of about 200 KB pass the 2 MiB limit; the newest seven fit the trimmed budget.
        repeat(11) { outbox.append(it.toLong(), "info", "event", "x".repeat(200_000)) }
        val kept = outbox.readAll().map { (it as LogEntry).seq }
        assertEquals((5L..11L).toList(), kept)
        assertEquals(4L, outbox.ackedSeq)
    }
}
