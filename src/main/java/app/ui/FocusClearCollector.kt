package app.ui

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.flow.FlowCollector

internal class FocusClearCollector(
  private val focusManager: FocusManager,
  private val mode: Int,
) : FlowCollector<Any> {
  override suspend fun emit(value: Any) {
    when (mode) {
      // Mode 0 collects a boolean flow and clears focus when it turns false;
      // other modes collect interactions and clear focus when a drag starts.
      0 -> if (!(value as Boolean)) focusManager.clearFocus(force = true)
      else -> if (value is DragInteraction.Start) focusManager.clearFocus()
    }
  }
}
