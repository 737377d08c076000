package ru.telviren.android.compose

/**
 * Forwards the click to [onKeep].
 */
internal class SmartModeKeep(private val onKeep: () -> Unit) : () -> Unit {
    /**
     * Calls onKeep on every click and keeps no state.
     */
    override fun invoke() {
        onKeep.invoke()
    }
}
