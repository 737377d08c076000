/*
 * Combines several flows. Each flow is collected in its own coroutine in scope and sends
 * index-tagged values into one channel, and the caller drains that channel into a slot array. Once
 * every flow has emitted, each drained batch is handed to combiner, either as the live array or
 * copied into the array that onComplete returns. The loop ends when the last collector finishes
 * and the channel closes.
 */
package app.ui

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

private suspend fun parallelAwaitCoroutine(
	scope: CoroutineScope,
	tasks: Array<Flow<Any?>>,
	onComplete: () -> Array<Any?>?,
	combiner: suspend FlowCollector<Any?>.(Array<Any?>) -> Unit,
	receiver: FlowCollector<Any?>,
) {
	var remaining = tasks.size
	if (remaining == 0) return
	val result = arrayOfNulls<Any?>(remaining)
	// UNINITIALIZED, not null, marks silent slots, because flows may emit null.
	result.fill(UNINITIALIZED, 0, remaining)
	val updates = Channel<IndexedUpdate>(remaining)
	val activeTasks = AtomicInteger(remaining)
	for (i in 0 until remaining) {
		scope.launch {
			try {
				tasks[i].collect { value -> updates.send(IndexedUpdate(i, value)) }
			} finally {
				// Runs in finally, so the channel also closes if collection fails or is cancelled.
				if (activeTasks.decrementAndGet() == 0) updates.close()
			}
		}
	}
	// Within one epoch at most one update per task is applied before combining
	val lastEpoch = ByteArray(remaining)
	var epoch: Byte = 0
	while (true) {
		epoch++
		var update = updates.receiveCatching().getOrNull() ?: return
		while (true) {
			val index = update.index
			val previous = result[index]
			result[index] = update.value
			if (previous === UNINITIALIZED) remaining--
			if (lastEpoch[index] == epoch) break
			lastEpoch[index] = epoch
			update = updates.tryReceive().getOrNull() ?: break
		}
		if (remaining == 0) {
			val copy = onComplete()
			if (copy == null) {
				receiver.combiner(result)
			} else {
				result.copyInto(copy)
				receiver.combiner(copy)
			}
		}
	}
}
