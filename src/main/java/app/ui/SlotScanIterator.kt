package app.ui

class SlotScanIterator(
    private val table: ControlTable,
) : suspend (CoroutineScope2) -> Unit {
    override suspend fun invoke(collector: CoroutineScope2) {
        val tableSnapshot = table
        val slots = tableSnapshot.slots
        val controlBytes = tableSnapshot.controlBytes
        // Words 0 through size-2 are scanned. Fewer than two words means nothing is emitted.
        val finalGroupIndex = controlBytes.size - 2

        if (finalGroupIndex < 0) {
            return
        }

        var groupIndex = 0
        do {
            var controlWord = controlBytes[groupIndex]
            // Groups whose slots are all empty or deleted produce exactly this mask
            val occupiedMask =
                (controlWord.inv() shl 7) and controlWord and 0x8080808080808080uL.toLong()

            if (occupiedMask != -9187201950435737472L) {
                // The last group is scanned for 7 slots only
                val slotsInGroup = if (groupIndex == finalGroupIndex) 7 else 8

                var slotIndex = 0
                while (slotIndex < slotsInGroup) {
                    // A control byte below 0x80 marks an occupied slot
                    if ((controlWord and 255) < 128) {
                        // Each control word covers 8 slots. For example, group 2, slot 3 reads
                        // slots[19].
                        collector.emit(slots[(groupIndex shl 3) + slotIndex])
                    }
                    // Brings the next slot's control byte into the low 8 bits.
                    controlWord = controlWord shr 8
                    ++slotIndex
                }
            }

            if (groupIndex == finalGroupIndex) {
                return
            }

            ++groupIndex
        } while (true)
    }
}
