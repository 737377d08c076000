/*
 * Listener node for a CancellableJob that dispose() removes in one of two ways: when the node is
 * the job's entire state, it swaps that state back to EMPTY_ACTIVE; when the job holds a node
 * list, it unlinks itself by replacing its next pointer with a Removed marker.
 */
package app.ui

/** A [Job] state listener node attached to a [CancellableJob]. */
abstract class JobNode : NodeBase(), DisposableHandle, Incomplete, Function1<Throwable?, Unit> {
    lateinit var job: CancellableJob

    final override val list: NodeList?
        get() = null

    final override val isActive: Boolean
        get() = true

    open val parent: Job
        get() = job

    final override fun dispose() {
        val job = this.job
        // Loops again only when the compare-and-set on the job state loses a race.
        while (true) {
            val state = job.state
            if (state is JobNode) {
                // Only the node that is itself the job state resets it to the empty active state.
                if (state !== this) return
                if (CancellableJob.STATE.compareAndSet(job, state, CoroutineSupport.EMPTY_ACTIVE)) return
            } else {
                if (state is Incomplete && state.list != null) {
                    // Unlink this node from the job's node list.
                    while (true) {
                        val next = this.next
                        // A Removed next means this node is already unlinked, and a self-link is
                        // treated as nothing to unlink.
                        if (next is Removed || next === this) return
                        next as NodeBase
                        var removed = NodeBase.REMOVED_REF.get(next) as Removed?
                        if (removed == null) {
                            removed = Removed(next)
                            NodeBase.REMOVED_REF.lazySet(next, removed)
                        }
                        // Swapping next for the cached Removed marker unlinks this node; on
                        // failure next has changed, so the loop rereads it.
                        if (NodeBase.NEXT.compareAndSet(this, next, removed)) {
                            next.correctPrev()
                            return
                        }
                    }
                }
                return
            }
        }
    }

    abstract override fun invoke(cause: Throwable?)

    override fun toString(): String =
        "${javaClass.simpleName}@${DebugStrings.hexAddress(this)}[job@${DebugStrings.hexAddress(job)}]"
}
