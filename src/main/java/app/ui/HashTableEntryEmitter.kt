/*
 * Scans the receiver's control words up to the second-to-last and skips words that fail the
 * bitmask test. For each remaining slot whose control byte is under 128, it emits the key and
 * value at that slot.
 */
package app.ui

suspend inline fun ControlTable.forEachEntry(
    crossinline emit: suspend (Pair<Any?, Any?>) -> Unit,
) {
    val metadata = controlWords
    val lastWordIndex = metadata.size - 2
    if (lastWordIndex < 0) return
    for (wordIndex in 0..lastWordIndex) {
        val word = metadata[wordIndex]
        if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
            val deletedMask = (wordIndex - lastWordIndex).inv()
            val entriesPerWord = 8 - (deletedMask ushr 31)
            for (slot in 0 until entriesPerWord) {
                if (((word shr (slot shl 3)) and 0xFF) < 128L) {
                    // Each word covers eight slots, so word 2, slot 3 maps to entry 19.
                    val entryIndex = (wordIndex shl 3) + slot
                    emit(keys.get(entryIndex) to values[entryIndex])
                }
            }
            if (entriesPerWord != 8) return
        }
        if (wordIndex == lastWordIndex) return
    }
}
