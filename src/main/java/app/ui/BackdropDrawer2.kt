/*
 * A draw callback that fills with one color, stored packed in a Long.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class BackdropDrawer2(
    private val color: Long,
    private val kind: Int,
) : Function1<DrawScope, Unit> {
    override fun invoke(scope: DrawScope) {
        // drawRect without a size covers the scope's whole area.
        scope.drawRect(color = Color(color.toULong()))
    }
}
