/*
 * After a 350 ms pause, writes a positive usesSuffix into the state chosen by countMode, then
 * reports it; zero or negative values do nothing.
 */
package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun CountBadgeUpdater(
    usesSuffix: Int,
    countMode: Boolean,
    onValueReturn: (Int, Boolean) -> Unit,
    displaySuffix: MutableState<Int>,
    displayCount: MutableState<Int>,
) {
    if (usesSuffix <= 0) {
        return
    }
    delay(350)
    if (countMode) {
        displaySuffix.value = usesSuffix
    } else {
        displayCount.value = usesSuffix
    }
    onValueReturn(usesSuffix, countMode)
}
