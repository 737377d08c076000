package app.ui

import java.io.File

/** Whole-file text reads and writes (UTF-8) for the profile and support-log files. */
object FileUtils {
    fun readText(file: File): String = file.readText()

    fun writeText(file: File, text: String) = file.writeText(text)
}
