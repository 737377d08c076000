package ru.telviren.android.backend

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The engine's file log: timestamped lines in guard.log under the folder given to init. When the
 * file passes the size limit it becomes guard.log.1 (replacing the older one) and a new file starts.
 * Before init, log does nothing.
 */
object GuardLog {
    private var file: File? = null
    private var maxBytes = 0L
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    @JvmStatic
    @Synchronized
    fun init(dir: File, maxBytes: Long) {
        dir.mkdirs()
        this.file = File(dir, "guard.log")
        this.maxBytes = maxBytes
    }

    @JvmStatic
    @Synchronized
    fun log(tag: String, message: String) {
        val log = file ?: return
        try {
            if (log.length() >= maxBytes) {
                val old = File(log.parentFile, log.name + ".1")
                old.delete()
                log.renameTo(old)
            }
            log.appendText("${format.format(Date())} [$tag] $message\n")
        } catch (_: Exception) {
        }
    }
}
