/*
 * Takes items from the holder's queue one at a time and passes each to the holder's suspend action
 * until the shared counter, decremented per item, reaches zero.
 */
package app.core

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal class RetryLoop(private val holder: ToggleHolder) {
    suspend fun run() {
        val counter = holder.counter as AtomicInteger
        if (counter.get() <= 0) {
            throw IllegalStateException("Check failed.".toString())
        }
        while (true) {
            (holder.scope as CoroutineScope).coroutineContext.ensureActive()
            val action = holder.action as suspend (Any?) -> Any?
            val retry = (holder.retry as ItemQueue).take()
            action(retry)
            // A counter of 3 means three items are handled before returning.
            val remaining = counter.decrementAndGet()
            if (remaining == 0) return
        }
    }
}
