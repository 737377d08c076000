/*
 * Reads the metadata as Longs that each hold eight one-byte entries, and sends keys[i*8+k] to the
 * sink whenever that byte is below 128.
 */
package app.ui

private class SlotIterator(private val map: SlotMap) {
    suspend fun iterate(scope: SlotSink) {
        val keys = map.keys
        val metadata = map.metadata
        val h = metadata.size - 2
        // With fewer than two metadata words there is nothing to scan.
        if (h < 0) return
        for (i in 0..h) {
            var l = metadata[i]
            val j = if (i == h) 7 else 8
            for (k in 0 until j) {
                if ((l and 0xffL) < 128L) scope.onSlot(keys[(i shl 3) +  k])
                l = l shr 8
            }
        }
    }
}
