/*
 * Shows one FAQ entry in a modal bottom sheet: an icon tinted with the entry's colour over a
 * radial glow, the question as a centred bold title, a divider, then the answer rendered through
 * MarkdownText, all in one scrolling column. A close icon is layered over the top-right corner of
 * the same Box. The theme flag only switches colours. The sheet's own dismiss request, the back
 * handler and the close icon all call the single onDismiss callback, so the caller decides when
 * the sheet leaves composition.
 */
package ru.telviren.android.compose

import app.ui.SymbolMapper

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.api.models.FAQItem

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FaqDetailSheet(
    faq: FAQItem,
    isDarkTheme: Boolean,
    onDismiss: () -> Unit
) {
    // With skipPartiallyExpanded set, the sheet opens straight to full expansion and has no
    // half-open resting state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val containerColor = if (isDarkTheme) Color(0xFF1C1C1E) else Color.White
    val textPrimary = if (isDarkTheme) Color.White else Color(0xFF1C1C1E)
    // The mapped value becomes the Color's raw value directly, so it must already be in Compose's
    // packed colour form; the glow and the icon tint both use it.
    val accent = Color(SymbolMapper.colorFromName(faq.iconColor).toULong())

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp, bottomStart = 0.dp, bottomEnd = 0.dp),
        containerColor = containerColor,
        tonalElevation = 0.dp
    ) {
        // Placed inside the sheet content, this handler exists only while the sheet is composed,
        // so back presses route to onDismiss only while it is shown.
        BackHandler(onBack = { onDismiss() })

        // Height is capped at 85% of the space the sheet gets, and navigationBarsPadding keeps
        // both the column and the close icon above the navigation bar.
        Box(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.85f).navigationBarsPadding()) {
            // The 52dp top padding clears the close icon, which ends at 14 + 28 = 42dp from the
            // top. Scrolling lets a long answer move inside the capped height.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(top = 52.dp, bottom = 40.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier.size(160.dp).drawBehind {
                        // Soft radial glow in the icon colour behind the icon
                        val center = Offset(size.width / 2f, size.height / 2f)
                        // Half the smaller side: in the 160dp box this is 80dp, so the gradient
                        // goes from 0.35 alpha at the centre through 0.12 at 40dp to fully
                        // transparent at the box edge.
                        val radius = size.minDimension / 2f
                        drawCircle(
                            brush = Brush.radialGradient(
                                colorStops = arrayOf(
                                    0f to accent.copy(alpha = 0.35f),
                                    0.5f to accent.copy(alpha = 0.12f),
                                    1f to accent.copy(alpha = 0f)
                                ),
                                center = center,
                                radius = radius
                            ),
                            radius = radius,
                            center = center
                        )
                    },
                    contentAlignment = Alignment.Center
                ) {
                    // No content description, since the question text below carries the meaning.
                    Icon(
                        SymbolMapper.iconForSymbol(faq.icon),
                        null,
                        tint = accent,
                        modifier = Modifier.size(56.dp)
                    )
                }
                Spacer(Modifier.height(12.dp))
                // A null question becomes an empty string, so the title still takes part in
                // layout.
                Text(
                    text = faq.question ?: "",
                    color = textPrimary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 28.sp,
                    modifier = Modifier.padding(horizontal = 32.dp)
                )

                Spacer(Modifier.height(20.dp))
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 40.dp),
                    color = if (isDarkTheme) Color(0x33FFFFFF) else Color(0x1F000000),
                    thickness = 1.dp
                )
                Spacer(Modifier.height(20.dp))
                // A null answer becomes an empty string, and MarkdownText is still composed.
                MarkdownText(
                    text = faq.answer ?: "",
                    color = if (isDarkTheme) Color(0xFFAEAEB2) else Color(0xFF3C3C43),
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    modifier = Modifier.padding(horizontal = 32.dp)
                )
            }
            // Remembered so the same source survives recompositions; with indication set to null
            // below, a tap shows no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            Icon(
                imageVector = Icons.Filled.Cancel,
                contentDescription = "Закрыть",
                tint = (if (isDarkTheme) Color.White else Color.Black).copy(alpha = 0.3f),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 14.dp, end = 16.dp)
                    .size(28.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // This only calls the callback and never animates sheetState to hidden, so
                        // the sheet goes away only when the caller stops composing it.
                        onDismiss()
                    }
            )
        }
    }
}
