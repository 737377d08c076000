/*
 * Draws the settings row for deleting the VPN key: a delete icon with a localized label, faded to
 * 45% opacity and made unclickable when disabled. The click wrapper around onClick is cached
 * across recompositions.
 */
package app.core

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector

class DeleteKeyIconLambda(
    private val label: Tint,
    private val enabled: Boolean,
    private val onClick: DeleteKeyCallback,
    private val resources: ResourceProvider
) : BaseComposable(2), ComposableFunction {
    override fun invoke(p1: Any, p2: Any): Any {
        val composer: Composer = p1 as Composer
        val changedFlags: Int = (p2 as Number).toInt()
        // When the changed flags report nothing relevant and the composer allows skipping, the
        // whole group is skipped and nothing is redrawn.
        if ((changedFlags and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return Unit
        }
        if (isTraceInProgress()) {
            traceEventStart(-523244097, changedFlags, -1, "ru.telviren.android.compose.SettingsScreen.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:774)")
        }
        val vector: ImageVector = KeyIcons.delete()
        val text: String = resources.localized("key", "Удалить VPN ключ")
        val alphaModifier: Modifier = Modifier.alpha(if (enabled) 1f else 0.45f)
        composer.startReplaceGroup(-1698487926)
        // The ClickAction is rebuilt only when onClick changes, so clickable receives the same
        // instance between recompositions.
        val changed = composer.changed(onClick)
        var remembered = composer.rememberedValue()
        if (changed || remembered == Composer.Empty) {
            remembered = ClickAction(17, onClick)
            composer.updateRememberedValue(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val clickAction = remembered as () -> Unit
        composer.endReplaceGroup()
        // Passing enabled to clickable blocks clicks while disabled, and the nulls give no
        // interaction source and no indication.
        val clickableModifier: Modifier = alphaModifier.clickable(enabled, null, null, clickAction)
        SettingsItem(vector, text, null, label, null, false, false, clickableModifier, composer, (384 shl 0), (112 shl 0))
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }
}
