/*
 * Provides one two-argument function object whose behaviour is fixed by the kind code given at
 * construction, with one shared instance per kind 0 to 12 in the companion. Most kinds are fold
 * steps over coroutine context elements. These build a comma-joined string, merge contexts so the
 * JobKey element sits first, count elements, or find or install ThreadContextAccessor elements
 * into a SlotTable. Other kinds run a draw block, build a 220 ms tween, compare two values, pass a
 * value through, or complete a DataStore handle with a failure. Any kind outside 0 to 12 falls
 * through to plus.
 */
package app.ui

import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntSize
import java.util.concurrent.CancellationException

class CoroutineContextOps(arity: Int, val kind: Int) :
    LambdaBase(arity), Function2<Any?, Any?, Any?> {

    /**
     * Each branch casts p1 and p2 to the types its kind expects, so arguments of other types throw
     * ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> {
                val acc = p1 as String
                val element = p2 as CoroutineElement
                // The empty accumulator adds no separator, so folding A and then B from "" gives
                // "A" and then "A, B".
                return if (acc.isEmpty()) element.toString() else "$acc, $element"
            }
            1 -> {
                val left = p1 as CoroutineContext2
                val element = p2 as CoroutineElement
                val removed = left.minusKey(element.key)
                // If removing the element's key leaves only DispatcherProvider, the element is
                // returned alone instead of being wrapped.
                if (removed === DispatcherProvider) return element

                val interceptor = removed[JobKey] as JobElement?
                if (interceptor == null) return CombinedContext(element, removed)

                // The JobKey element is taken out of the rest so it becomes the first argument of
                // the outer CombinedContext. For a left of Job and X with a new element E, the
                // result is CombinedContext(Job, CombinedContext(E, X)).
                val clean = removed.minusKey(JobKey)
                return if (clean === DispatcherProvider) CombinedContext(interceptor, element) else CombinedContext(interceptor, CombinedContext(element, clean))
            }
            2 -> {
                val acc = p1 as CoroutineContext2
                val element = p2 as CoroutineElement
                return acc.plus(element)
            }
            3 -> {
                val acc = p1 as Boolean
                val element = p2 as CoroutineElement
                return acc
            }
            4 -> {
                val drawScope = p1 as DrawScope
                val block = p2 as Function1<DrawScope, Unit>
                block(drawScope)
                return Unit
            }
            5 -> {
                return tween<IntSize>(durationMillis = 220)
            }
            6 -> {
                val left = p1
                val right = p2
                return left == right
            }
            7 -> {
                val target = p1 as Size
                val signal = p2 as Offset
                return signal
            }
            8 -> {
                val acc = p1 as Int
                val element = p2 as CoroutineElement
                // Each element adds one, so folding three elements from 0 gives 3.
                return acc + 1
            }
            9 -> {
                val handle = p1 as DataStoreMessage
                val cause = p2 as Throwable?
                if (handle is CallerContextHolder) {
                    // A null cause is replaced so the handle always completes with a Throwable.
                    val resolved = cause ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                    (handle.dispatcher as CancellableJobImpl).completeWithState(CompletedWithFailure(resolved, false))
                }
                return Unit
            }
            10 -> {
                val acc = p1
                val element = p2 as CoroutineElement
                if (element !is ThreadContextAccessor) return acc
                // A single accessor folded from 0 returns the element itself. The next accessor
                // sees a non-Int accumulator, counts it as 1 and returns 2, and a third returns 3.
                val count = if (acc is Int) acc else 1
                return if (count == 0) element else count + 1
            }
            11 -> {
                val cached = p1 as ThreadContextAccessor?
                val element = p2 as CoroutineElement
                // The first accessor found is kept, and later elements are ignored.
                if (cached != null) return cached
                return if (element is ThreadContextAccessor) element else null
            }
            12 -> {
                val snapshot = p1 as SlotTable
                val element = p2 as CoroutineElement
                if (element is ThreadContextAccessor) {
                    val threadContext = element
                    // The prior thread state goes into values at the current count, and its
                    // accessor goes into nodes at the same index. These two arrays must have room
                    // for every accessor folded in.
                    val oldState = threadContext.updateThreadContext(snapshot.owner)
                    val index = snapshot.count
                    snapshot.values[index] = oldState
                    snapshot.count = index + 1
                    snapshot.nodes[index] = threadContext
                }
                return snapshot
            }
        }
        // Kinds outside 0 to 12 reach this point and add the element to the context.
        val left = p1 as CoroutineContext2
        val element = p2 as CoroutineElement
        return left.plus(element)
    }

    companion object {
        @JvmField
        val nameFold = CoroutineContextOps(2, 0)

        @JvmField
        val mergeFold = CoroutineContextOps(2, 1)

        @JvmField
        val plusFold = CoroutineContextOps(2, 2)

        @JvmField
        val booleanPass = CoroutineContextOps(2, 3)

        @JvmField
        val drawBlock = CoroutineContextOps(2, 4)

        @JvmField
        val tweenSpec = CoroutineContextOps(2, 5)

        @JvmField
        val equalsCheck = CoroutineContextOps(2, 6)

        @JvmField
        val sizeOffset = CoroutineContextOps(2, 7)

        @JvmField
        val countUp = CoroutineContextOps(2, 8)

        @JvmField
        val cancelScope = CoroutineContextOps(2, 9)

        @JvmField
        val countElements = CoroutineContextOps(2, 10)

        @JvmField
        val findElement = CoroutineContextOps(2, 11)

        @JvmField
        val threadContext = CoroutineContextOps(2, 12)
    }
}
