/*
 * Composable that shows a centred 13 sp hint in the style's accent colour with a small top
 * padding. Its text is read from ConfigStore under the spam_tip key, and a built-in Russian
 * sentence is passed as the second argument.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class SpamTipText(
    private val style: AppColors
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // This is read on every recomposition, so the shown text follows whatever the store
        // returns at that moment.
        val remoteTip = ConfigStore.getConfigValue(
            "spam_tip",
            "Не пришло? Проверьте папку «Спам»"
        )
        Text(
            text = remoteTip,
            modifier = Modifier.padding(top = 2.dp),
            color = style.accent,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )
    }
}
