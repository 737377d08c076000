/*
 * Tags each emitted value with the fixed offset, sends it upstream, then yields.
 */
package app.ui

class MappingCollector(private val upstream: UpdateChannel, private val offset: Int) : FlowCollector2 {
    override suspend fun emit(line: Any?) {
        upstream.send(
            IndexedItem(offset, line)
        )
        yieldTurn()
    }
}
