/*
 * Wraps three kinds of source in one mutable iterator, and the constructor used picks which: a
 * generator with getInitialValue and getNextValue, a list source, or an index window over another
 * sequence. kind selects the branch in every method. state and value take a different meaning per
 * kind: the generator's phase, a removal index, or the position in the wrapped sequence.
 */
package app.ui

import java.util.NoSuchElementException

internal class SequenceIterator private constructor(
    private val kind: Int,
    private val source: Any,
) : MutableIterator<Any?> {
    /**
     * For kind 0: -2 means not started, -1 means the next value is needed, 0 means exhausted and 1
     * means a value is ready. For kind 1: the index used by remove, -1 when none. For kind 2: how
     * many elements have been taken from the wrapped iterator.
     */
    private var state: Int
    /**
     * Holds kind 0's current element; for kinds 1 and 2, the iterator that calls are passed to.
     */
    private var value: Any? = null

    constructor(source: SequenceSource) : this(kind = 0, source = source)

    constructor(source: ListSource) : this(kind = 1, source = source)

    constructor(source: RangeSequence) : this(kind = 2, source = source)

    init {
        state = when (kind) {
            0 -> -2
            1 -> -1
            else -> 0
        }
        when (kind) {
            1 -> {
                value = iterator(
                    RequestSyncAction(
                        source as ListSource,
                        this,
                        null
                    )
                )
            }

            2 -> {
                value = (source as RangeSequence).sequence.iterator()
            }
        }
    }

    /**
     * Fetches the first value when not yet started, otherwise the successor of the last value. A
     * null result ends the sequence, so a generator cannot yield null.
     */
    private fun step() {
        value =
            if (state == -2) (source as SequenceSource).getInitialValue() else (source as SequenceSource).getNextValue(
                value!!
            )
        state = if (value == null) 0 else 1
    }

    override fun hasNext(): Boolean = when (kind) {
        0 -> {
            if (state < 0) step()
            state == 1
        }

        1 -> {
            (value as Iterator<*>).hasNext()
        }

        else -> {
            val sequence = source as RangeSequence
            val iterator = value as Iterator<*>
            // Skips to startIndex lazily on first use. With startIndex 2 and endIndex 4, two
            // elements are discarded, then the elements at positions 2 and 3 are yielded.
            while (state < sequence.startIndex && iterator.hasNext()) {
                iterator.next()
                state += 1
            }
            state < sequence.endIndex && iterator.hasNext()
        }
    }

    override fun next(): Any? = when (kind) {
        0 -> {
            if (state < 0) step()
            if (state == 0) throw NoSuchElementException()
            val v = value
            // Marks the value as taken, so the next call asks the generator for its successor.
            state = -1
            v
        }

        1 -> {
            (value as Iterator<*>).next()
        }

        else -> {
            val sequence = source as RangeSequence
            val iterator = value as Iterator<Any?>
            while (state < sequence.startIndex && iterator.hasNext()) {
                iterator.next()
                state += 1
            }
            if (state >= sequence.endIndex) throw NoSuchElementException()
            state += 1
            iterator.next()
        }
    }

    /**
     * Only list sources allow removal. It removes at the index held in state, if one is set, then
     * resets state to -1, so a repeated call does nothing.
     */
    override fun remove() {
        if (kind == 1) {
            val i = state
            if (i != -1) {
                (source as ListSource).removeAt(i)
                state = -1
            }
        } else {
            throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }
}
