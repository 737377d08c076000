/*
 * Singleton holding a shared visibility flag, initially false, and a StateHolder.
 */
package app.ui

import androidx.compose.runtime.mutableStateOf

object GlobalState {
    val visibilityState = mutableStateOf(false)
    val detailsViewedState = StateHolder()
}
