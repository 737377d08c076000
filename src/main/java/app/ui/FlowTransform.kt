/*
 * Wraps a downstream collector in one of two modes. In mode 0, values are forwarded while a
 * predicate holds, and the flow is aborted by a thrown FlowAbortException at the first value that
 * fails it. In mode 1, a side-effect action runs before each value is forwarded.
 */
package app.ui

import kotlinx.coroutines.flow.FlowCollector

class FlowTransformCollector : FlowCollector<Any?> {
    @JvmField val mode: Int
    @JvmField val downstream: FlowCollector<Any?>
    @JvmField val action: suspend (Any?) -> Any?

    /** Runs [action] on every value, then passes the value on. */
    constructor(downstream: FlowCollector<Any?>, action: suspend (Any?) -> Any?) {
        mode = 1
        this.downstream = downstream
        this.action = action
    }

    /** Passes values on while [predicate] holds, then aborts the flow. */
    constructor(predicate: suspend (Any?) -> Any?, downstream: FlowCollector<Any?>) {
        mode = 0
        this.action = predicate
        this.downstream = downstream
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // The predicate's result is cast to Boolean, so a non-Boolean result throws
                // ClassCastException.
                if (action(value) as Boolean) {
                    downstream.emit(value)
                } else {
                    // The exception carries this collector.
                    throw FlowAbortException(this)
                }
            }

            else -> {
                // The action's return value is discarded, and the value is forwarded unchanged.
                action(value)
                downstream.emit(value)
            }
        }
    }
}
