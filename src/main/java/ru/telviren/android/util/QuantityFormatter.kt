/*
 * Converts byte counts and past epoch timestamps into localized human-readable strings using
 * Android string resources and ICU formatters. formatBytes scales by powers of 1024 to the first
 * unit the value fits under. formatEpochAgo splits the elapsed seconds into days, hours, minutes
 * and seconds and joins only the non-zero parts.
 */
package ru.telviren.android.util

import android.icu.text.ListFormatter
import android.icu.text.MeasureFormat
import android.icu.text.RelativeDateTimeFormatter
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import android.os.Build

import java.util.Locale

import ru.telviren.android.R

object QuantityFormatter {
    fun formatBytes(bytes: Long): String {
        val context = ru.telviren.android.Application.get().applicationContext
        return when {
            bytes < 1024 -> context.getString(R.string.transfer_bytes, bytes)
            // Example: 1536 bytes is not under 1024 but is under 1048576, so 1.5 is passed to the
            // kibibytes string.
            bytes < 1024 * 1024 -> context.getString(R.string.transfer_kibibytes, bytes / 1024.0)
            bytes < 1024 * 1024 * 1024 -> context.getString(R.string.transfer_mibibytes, bytes / 1024.0 / 1024.0)
            // The 1024L keeps this product in Long; four Int factors of 1024 would overflow Int.
            bytes < 1024L * 1024 * 1024 * 1024 -> context.getString(R.string.transfer_gibibytes, bytes / 1024.0 / 1024.0 / 1024.0)
            else -> context.getString(R.string.transfer_tibibytes, bytes / 1024.0 / 1024.0 / 1024.0 / 1024.0)
        }
    }

    fun formatEpochAgo(epochMillis: Long): String {
        @Suppress("NAME_SHADOWING")
        var epochMillis: Long = (System.currentTimeMillis() - epochMillis) / 1000
        // Timestamps in the future or less than one second old give 0 or less and format as "now".
        if (epochMillis <= 0)
            return RelativeDateTimeFormatter.getInstance().format(RelativeDateTimeFormatter.Direction.PLAIN, RelativeDateTimeFormatter.AbsoluteUnit.NOW)
        val units = MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.WIDE)
        val formatter = ArrayList<String>(4)
        // Example: 90061 seconds gives 1 day, leaving 3661; then 1 hour, leaving 61; then 1
        // minute, leaving 1 second.
        var quantity = epochMillis / 86400
        if (quantity >= 1) {
            formatter.add(units.format(Measure(quantity, MeasureUnit.DAY)))
            epochMillis -= quantity * 86400
        }
        quantity = epochMillis / 3600
        if (quantity >= 1) {
            formatter.add(units.format(Measure(quantity, MeasureUnit.HOUR)))
            epochMillis -= quantity * 3600
        }
        quantity = epochMillis / 60
        if (quantity >= 1) {
            formatter.add(units.format(Measure(quantity, MeasureUnit.MINUTE)))
            epochMillis -= quantity * 60
        }
        // A positive elapsed value always adds at least one part, so the list is never empty here.
        if (epochMillis > 0) {
            formatter.add(units.format(Measure(epochMillis, MeasureUnit.SECOND)))
        }
        // Below API 33 the parts are joined with ", "; from 33 on, ICU's units list style is used.
        val formatted: String = if (Build.VERSION.SDK_INT < 33) formatter.joinToString()
        else ListFormatter.getInstance(Locale.getDefault(), ListFormatter.Type.UNITS,
            ListFormatter.Width.SHORT).format(formatter)
        return ru.telviren.android.Application.get().applicationContext.getString(R.string.latest_handshake_ago, formatted)
    }
}
