/*
 * Holds a suspending lambda and its receiver so the pair can be invoked later with no arguments.
 */
package app.ui

class DelegatingSuspendAction(
    private val block: suspend Any?.() -> Any?,
    private val receiver: Any?,
) {
    suspend fun run(): Any? = block(receiver)
}
