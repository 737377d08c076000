/*
 * Holds one current value that many collectors can observe. Null is stored as the NULL_VALUE
 * sentinel, so the state field is never null. Writers go through updateState, which swaps the
 * value under the object lock and then wakes every collector slot. Each collect call takes a slot,
 * emits whenever the value differs from the last one it emitted, and suspends on its slot until
 * makePending flags it. The sequence counter is odd while a writer is waking slots. Another writer
 * that sees an odd value just adds 2 and returns, leaving the wake-up to the writer already in the
 * loop.
 */
package app.ui

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine

private val NULL_VALUE = FlowSymbols.NULL

class MutableStateFlowImpl(
    initialState: Any?
) : SharedFlowSlotPool<StateFlowSlot>(), MutableStateFlowApi, FlowWrapper, CancellationAwareFlow {

    @Volatile
    private var _state: Any? = initialState

    @JvmField
    var sequence: Int = 0

    /**
     * The setter passes expectedState null, which updateState treats as "no comparison", so a
     * plain assignment always stores the value.
     */
    override var value: Any?
        get() {
            val state = stateUpdater.get(this)
            return if (state === NULL_VALUE) null else state
        }
        set(value) { updateState(expectedState = null, value ?: NULL_VALUE) }

    /**
     * Null is mapped to the sentinel, so expectedState is never null here and updateState always
     * compares. If the expected value matches and equals the update, this returns true without
     * waking anyone.
     */
    fun compareAndSet(expect: Any?, update: Any?): Boolean =
        updateState(expect ?: NULL_VALUE, update ?: NULL_VALUE)

    override fun resetReplayCache() {
        throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
    }

    override fun tryEmit(value: Any?): Boolean {
        this.value = value
        return true
    }

    override suspend fun emit(value: Any?) {
        this.value = value
    }

    /**
     * Combinations such as capacity 1 with onBufferOverflow 2, or capacity 0 with 1, return this
     * flow unchanged. Any other combination is wrapped in CollectingFlowWrapper.
     */
    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: Int): FlowWrapper {
        if ((capacity >= 0 && capacity <= 1 || capacity == -2) && onBufferOverflow == 2 ||
            (capacity == 0 || capacity == -3) && onBufferOverflow == 1
        ) return this
        return CollectingFlowWrapper(this, context, capacity, onBufferOverflow)
    }

    override fun createSlot() = StateFlowSlot()
    override fun createSlotArray(): Array<StateFlowSlot?> = arrayOfNulls(2)

    /**
     * For example: with sequence 0, writer A sets it to 1 and wakes slots. Writer B then sees 1,
     * sets 3 and returns. When A rechecks, it finds 3, not 1, so it wakes the slots again, finds 3
     * unchanged and stores 4.
     */
    private fun updateState(expectedState: Any?, newState: Any): Boolean {
        var curSequence: Int
        var curSlots: Array<StateFlowSlot?>?
        synchronized(this) {
            val oldState = stateUpdater.get(this)
            if (expectedState != null && oldState != expectedState)
                return false // CAS support
            // The comparison uses equals, so storing an equal value neither replaces the state nor
            // wakes collectors.
            if (oldState == newState) return true
            stateUpdater.set(this, newState)
            curSequence = sequence
            if (curSequence and 1 != 0) { // update in progress, will pick up new value
                sequence = curSequence + 2
                return true
            }
            curSequence = curSequence + 1 // make it odd
            sequence = curSequence
            // The slot array is read inside the same lock as the sequence, so the two stay
            // consistent with each other.
            curSlots = slots // read current reference to collectors under lock
        }
        /*
            Fire value signal to slots
         */
        while (true) {
            curSlots?.forEach { if (it != null) makePending(it) }
            // check if the value was updated again while we were updating the old one
            synchronized(this) {
                if (sequence == curSequence) { // nothing changed, we are done
                    sequence = curSequence + 1 // make sequence even again
                    return true
                }
                // reread everything for the next loop under the lock
                curSequence = sequence
                curSlots = slots
            }
        }
    }

    // Marks the slot as having a new value; wakes the collector if it is suspended.
    private fun makePending(slot: StateFlowSlot) {
        // A null slot state means a free slot and is skipped. PENDING is already flagged. NONE
        // becomes PENDING. Any other state is a suspended continuation: it is swapped to NONE and
        // then resumed. A failed compareAndSet retries the loop.
        val updater = StateFlowSlot.stateUpdater
        while (true) {
            val state = updater.get(slot) ?: return
            if (state === SlotSymbols.PENDING) return
            if (state === SlotSymbols.NONE) {
                if (updater.compareAndSet(slot, state, SlotSymbols.PENDING)) return
            } else {
                if (updater.compareAndSet(slot, state, SlotSymbols.NONE)) {
                    @Suppress("UNCHECKED_CAST")
                    (state as CancellableContinuation<Unit>).resume(Unit)
                    return
                }
            }
        }
    }

    override suspend fun collect(collector: FlowCollector2) {
        val slot = allocateSlot()
        try {
            val collectorJob = coroutineContext[Job]
            // Null means nothing has been emitted yet, so the first pass always emits.
            var oldState: Any? = null // previously emitted T!!
            // The collecting loop
            while (true) {
                val newState = stateUpdater.get(this)
                // Cancellation is checked on every pass, including passes that take the fast path
                // and never suspend.
                collectorJob?.ensureActive()
                // Conflate value emissions using equality
                if (oldState == null || oldState != newState) {
                    collector.emit(if (newState === NULL_VALUE) null else newState)
                    oldState = newState
                }
                // Awaits for the next emit into this StateFlow
                val slotState = StateFlowSlot.stateUpdater.getAndSet(slot, SlotSymbols.NONE)!!
                if (slotState === SlotSymbols.PENDING) continue // try fast-path without suspending first
                // only suspend for new values when needed
                suspendCancellableCoroutine<Unit> { cont ->
                    val updater = StateFlowSlot.stateUpdater
                    while (true) {
                        // If a writer has replaced NONE with PENDING between the checks, the
                        // continuation resumes at once so that update is not missed.
                        if (updater.compareAndSet(slot, SlotSymbols.NONE, cont)) break
                        if (updater.get(slot) !== SlotSymbols.NONE) {
                            cont.resume(Unit)
                            break
                        }
                    }
                }
            }
        } finally {
            // A cancelled or failing collector still returns its slot here.
            freeSlot(slot)
        }
    }

    companion object {
        /**
         * The updater finds the field by the name "_state" at runtime, so renaming that field
         * breaks it.
         */
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<MutableStateFlowImpl, Any> =
            AtomicReferenceFieldUpdater.newUpdater(MutableStateFlowImpl::class.java, Any::class.java, "_state")
    }
}
