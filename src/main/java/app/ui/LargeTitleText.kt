/*
 * Draws a single-line bold title across the full width, pushed down by baseOffset plus a fixed top
 * offset. Any scaling or other change at draw time comes from a TitleScaleBlock built from
 * onScroll, scaleFactor and scrollState. That block is applied as the text's graphics layer, so
 * those three values reach the text only through it.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Большой заголовок экрана; преобразование текста при отрисовке
 * задаёт [TitleScaleBlock].
 */
@Composable
fun LargeTitleText(text: String, baseOffset: Float, onScroll: () -> Unit, scaleFactor: Float, textColor: Color, scrollState: MutableIntState) {
    Box(Modifier.fillMaxWidth()) {
        // The top padding is added up as a plain number and only then converted to dp, so
        // baseOffset is read in dp units.
        Text(text, Modifier.padding(start = LargeTitleDimens.startPadding, top = (baseOffset + LargeTitleDimens.topOffset).dp)
            .graphicsLayer(block = TitleScaleBlock(onScroll, scaleFactor, scrollState)), textColor, LargeTitleDimens.fontSize, fontWeight = FontWeight.Bold, lineHeight = LargeTitleDimens.lineHeight, maxLines = 1)
    }
}
