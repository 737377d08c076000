/*
 * Single-line text field that works on MutableState owned by the caller. Typing writes configText
 * and clears showError, gaining focus calls onFocusChange, losing it calls onBlur, and the
 * keyboard Done action calls onDone.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.sp

/**
 * This composable only ever sets isFocused to false, on blur; it never sets it true.
 */
@Composable
fun ModeInputField(
    colors: DnsDialogColors,
    onFocusChange: Callback,
    onBlur: Callback,
    onDone: HostSubmitAction,
    configText: MutableState<String>,
    isFocused: MutableState<Boolean>,
    showError: MutableState<Boolean>
) {
    // Every keystroke resets showError to false, so an error stays hidden until code outside sets
    // it again. The colors argument supplies both the text and cursor colors.
    BasicTextField(
        value = configText.value,
        onValueChange = { newText: String -> configText.value = newText; showError.value = false },
        modifier = Modifier.fillMaxWidth().onFocusEvent { ev -> if (ev.isFocused) onFocusChange.invoke() else { isFocused.value = false; onBlur.invoke() } },
        textStyle = TextStyle(color = colors.textColor, fontSize = 15.sp),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onDone.invoke() }),
        singleLine = true,
        cursorBrush = SolidColor(colors.cursorColor)
    )
}
