/*
 * Hands out subscriber slots from a growable ring array and tracks how many are in use, all
 * guarded by the pool's own lock. allocateSlot finds a slot that accepts allocation and freeSlot
 * releases one, resuming any continuations the slot returns. Subclasses create the slots and the
 * first array. A count flow is created only on request, and both methods update it outside the
 * lock.
 */
package app.ui

import kotlin.coroutines.Continuation

abstract class SharedFlowSlotPool {
    @JvmField
    var slots: Array<AbstractSharedFlowSlot<*>?>? = null
    @JvmField
    var slotCount = 0
    @JvmField
    var nextIndex = 0
    @JvmField
    var subscriptionCount: SubscriptionCountStateFlow? = null

    public abstract fun createSlot(): AbstractSharedFlowSlot<*>

    public abstract fun createSlotArray(): Array<AbstractSharedFlowSlot<*>?>

    @Suppress("UNCHECKED_CAST")
    fun allocateSlot(): AbstractSharedFlowSlot<*> {
        val state: SubscriptionCountStateFlow?
        val slot = synchronized(this) {
            var slots = this.slots
            if (slots == null) {
                slots = createSlotArray()
                this.slots = slots
            } else if (slotCount >= slots.size) {
                slots = slots.copyOf(slots.size * 2)
                this.slots = slots
            }
            var index1 = nextIndex
            var value: AbstractSharedFlowSlot<*>
            // Walk the ring of slots from the last position until one can be taken.
            do {
                value = slots[index1] ?: createSlot().also { slots[index1] = it }
                index1++
                if (index1 >= slots.size) {
                    index1 = 0
                }
            } while (!(value as AbstractSharedFlowSlot<Any>).allocateLocked(this))
            nextIndex = index1
            slotCount++
            state = subscriptionCount
            value
        }
        // The count flow is read under the lock but updated after releasing it.
        state?.changeCount(1)
        return slot
    }

    @Suppress("UNCHECKED_CAST")
    fun freeSlot(slot: AbstractSharedFlowSlot<*>) {
        val state: SubscriptionCountStateFlow?
        val slotEmitters: Array<Continuation<Unit>?>
        synchronized(this) {
            slotCount = slotCount - 1
            state = subscriptionCount
            if (slotCount == 0) {
                nextIndex = 0
            }
            slotEmitters = (slot as AbstractSharedFlowSlot<Any>).freeLocked(this)
        }
        // Continuations are resumed after the lock is released, so resumed code never runs while
        // this pool is locked.
        for (slotEmitter in slotEmitters) {
            if (slotEmitter != null) {
                val resumed = Result.success(Unit)
                slotEmitter.resumeWith(resumed)
            }
        }
        state?.changeCount(-1)
    }

    fun getSubscriptionCount(): SubscriptionCountStateFlow =
        synchronized(this) {
            var state = subscriptionCount
            if (state == null) {
                val count = slotCount
                // Replay of one value with an unbounded buffer.
                state = SubscriptionCountStateFlow(1, Int.MAX_VALUE, 2)
                // Seeds the new flow with the current count, so later changes from changeCount
                // start from the right number.
                state.tryEmit(count)
                subscriptionCount = state
            }
            state
        }
}
