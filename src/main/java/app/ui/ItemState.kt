/*
 * Pairs a fixed label with Compose-observable state: an integer counter starting at value, and a
 * boolean flag starting false.
 */
package app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

class ItemState(
	value: Int,
	label: String,
) {
	val label = label
	val counter: MutableIntState = mutableIntStateOf(value)
	val flag: MutableState<Boolean> = mutableStateOf(false)
}
