/*
 * Renders a full-width LiquidButton in the inverted style, with background and text colours from
 * the dialog button colour resources and message as its label. Clicks go through a ClickHandler
 * built from dialog, onConsent and 0.
 */
package app.ui

import android.app.Dialog
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import ru.telviren.android.R

@Composable
private fun RecurringConsentContent(dialog: Dialog,onConsent: () -> Unit,message: String) {

	val invBg = colorResource(R.color.dialog_btn_inv_bg)
	val invText = colorResource(R.color.dialog_btn_inv_text)

	// remember keeps the same LiquidButtonDefaults.Default instance across recompositions.
	val monetizationSafetyAnalyzer = remember { LiquidButtonDefaults.Default }

    LiquidButton(
        ClickHandler(dialog, onConsent, 0),
        monetizationSafetyAnalyzer, Modifier.fillMaxWidth(), false, Color.Transparent, bgColor = invBg, 0f, null,
        LiquidButtonStyle.Inverted,
    ) {
        Text(text = message, color = invText)
    }
}
