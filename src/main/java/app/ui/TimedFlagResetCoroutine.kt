/*
 * Sets visible to true for three seconds and then back to false. If counter is zero at the start,
 * it returns without changing anything.
 */
package app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun timedFlagResetCoroutine(counter: MutableIntState, visible: MutableState<Boolean>) {
	val tile = counter.intValue
	if (tile == 0) return
	val heroWidth = HeroWidth
	visible.value = true
	delay(3000L)
	val heroWidthAfterDelay = HeroWidth
	visible.value = false
}
