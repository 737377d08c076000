/*
 * Shows one FAQ item in a modal bottom sheet whose colors follow the isDark flag. show picks the
 * colors, turns the item's icon and color names into Compose values through SymbolMapper, and
 * hands everything to FaqDetailContent inside the sheet. The same onDismiss is passed both to the
 * sheet's dismiss request and to the content.
 */
package app.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.telviren.android.api.models.FAQItem

/**
 * Modal bottom sheet showing the details of a FAQ item.
 */
object FaqDetails {
    @Composable
    @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    fun show(item: FAQItem, isDark: Boolean, onDismiss: () -> Unit) {
        // Setting skipPartiallyExpanded to true makes the sheet open straight to full height, with
        // no half-open stop.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

        // Each of these four colors has one value for dark mode and one for light. The primary
        // text color swaps with the background, so text is white on the dark sheet and dark on the
        // white one.
        val bgColor = if (isDark) Color(0xFF1C1C1E) else Color.White
        val textPrimary = if (isDark) Color.White else Color(0xFF1C1C1E)
        val textSecondary = if (isDark) Color(0xFFAEAEB2) else Color(0xFF3C3C43)
        val handleColor = if (isDark) Color(0x33FFFFFF) else Color(0x1F000000)

        // The item's stored color name and symbol name are converted here, once per composition,
        // before the sheet content is drawn.
        val iconColor = SymbolMapper.colorFromName(item.iconColor)
        val iconVector = SymbolMapper.iconForSymbol(item.icon)

        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            containerColor = bgColor
        ) {
            FaqDetailContent(
                onDismiss = onDismiss,
                isDark = isDark,
                iconVector = iconVector,
                iconColor = iconColor,
                item = item,
                textPrimary = textPrimary,
                handleColor = handleColor,
                textSecondary = textSecondary
            )
        }
    }
}
