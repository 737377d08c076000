/*
 * Walks a slot table's metadata, packed as eight one-byte entries per Long, and passes to collect,
 * in slot order, each slot whose byte has its high bit clear. A slot's index is the word index
 * times eight plus the byte position.
 */
package app.ui

internal class ByteSlotScanner(
    private val table: SlotTable,
) {
    suspend fun scan(collect: suspend (Any?) -> Unit) {
        val slots = table.slots
        val words = table.words
        // Fewer than two words means nothing is scanned.
        val endWord = words.size - 2
        if (endWord < 0) return

        var wordIndex = 0
        while (true) {
            var word = words[wordIndex]
            // Skip words in which every slot is empty or deleted
            val msbMask = word.inv() shl 7
            if (msbMask and word and 0x8080808080808080uL.toLong() != 0x8080808080808080uL.toLong()) {
                val start = wordIndex shl 3
                // The final word yields only seven bytes, then the scan returns.
                val remaining = if (wordIndex == endWord) 7 else 8
                for (b in 0 until remaining) {
                    if (word and 0xFF < 128) {
                        collect(slots[start + b])
                    }
                    word = word shr 8
                }

                if (remaining != 8) {
                    return
                }
            }
            if (wordIndex == endWord) break
            wordIndex++
        }
    }
}
