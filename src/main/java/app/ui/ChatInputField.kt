/*
 * Renders a chat text field with a hint shown only while the value is empty. The caller owns the
 * text: each edit goes to the placeholder callback, and the field shows whatever value is passed
 * back in.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ChatInputField(
    label: Boolean,
    isLight: Boolean,
    invalid: Color,
    value: String,
    placeholder: (String) -> Unit,
    onTextChange: String
) {
    // Text is white when isLight is true and black otherwise, at 15 sp with a 20 sp line height.
    val textStyle = TextStyle(
        color = if (isLight) Color.White else Color.Black,
        fontSize = 15.sp,
        lineHeight = 20.sp
    )

    // The field is disabled while label is true and grows to at most 6 lines, with the cursor
    // painted in the invalid colour.
    BasicTextField(
        value = value,
        onValueChange = remember(placeholder) { { text: String -> placeholder(text) } },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 12.dp),
        enabled = !label,
        textStyle = textStyle,
        maxLines = 6,
        cursorBrush = SolidColor(invalid),
        decorationBox = { innerTextField ->
            if (value.isEmpty()) {
                // Drawn before innerTextField in the same box, so the onTextChange text and the
                // caret overlap until the first character is typed.
                BasicText(
                    text = onTextChange
                )
            }
            innerTextField()
        }
    )
}
