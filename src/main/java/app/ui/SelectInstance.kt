/*
 * Holds one clause of a select builder along with its block, callbacks, chosen index and state.
 * dispose passes the index and the select's context to a ClickChatState, or otherwise disposes a
 * DisposableHandle. Any other state is left alone.
 */
package app.ui

import kotlinx.coroutines.DisposableHandle

class SelectInstance<R>(
    @JvmField val select: SelectBuilderImpl<R>,
    @JvmField val clauseObject: Any,
    @JvmField val block: Any,
    @JvmField val onCancellation: ((Any?, Any?, Any?) -> Any?)?
) {
    @JvmField val register: (Any?, Any?, Any?) -> Any? = DefaultClauseRegistration

    @JvmField val processResult: (Any?, Any?, Any?) -> Any? = DefaultClauseResult

    /**
     * -1 until an index is assigned.
     */
    @JvmField var index: Int = -1

    @JvmField var state: Any? = null

    fun dispose() {
        val state = state

        if (state is ClickChatState) {
            state.invoke(index, select.context)
            return
        }

        (state as? DisposableHandle)?.dispose()
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun invokeBlock(arg: Any?): R = (block as suspend (Any?) -> R)(arg)
}
