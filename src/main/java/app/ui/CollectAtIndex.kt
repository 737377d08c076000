/*
 * Collects one flow from the array and sends each value, tagged with its index, into a channel
 * that all collectors share.
 */
package app.ui

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> collectAtIndex(
    flows: Array<Flow<T>>,
    index: Int,
    numCollectors: AtomicInteger,
    channel: Channel<IndexedValue<T>>,
) {
    try {
        flows[index].collect(
            FlowCollector<T> { value ->
                channel.send(IndexedValue<T>(index, value))
            },
        )
    } finally {
        // Whichever collector finishes last closes the channel.
        if (numCollectors.decrementAndGet() == 0) {
            channel.close(null)
        }
    }
}
