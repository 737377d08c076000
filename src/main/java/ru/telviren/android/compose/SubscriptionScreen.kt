/*
 * Builds a stateless Jetpack Compose subscription screen: a header card with logo, status dot and
 * plan rows, an optional cancel button, a payment history block and up to three cancellation
 * dialogs. SubscriptionScreen works out one theme palette and passes those colors down to the
 * private PaymentCard and SubInfoRow helpers. Which dialog steps are open and whether cancelling
 * is in progress arrive as parameters, and every tap leaves through a callback. The caller has to
 * flip the showCancelStep flags in response to those callbacks, since nothing here changes them.
 */
package ru.telviren.android.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.outlined.HighlightOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.R

@Composable
private fun PaymentCard(
    ui: SubscriptionPaymentUi,
    card: Color, textPrimary: Color, textSecondary: Color,
    iconStyle: String,
) {
    // Status is lowercased before comparing, so "Success" or "SUCCESS" count as success. Every
    // other value falls to the second color and the Warning icon.
    val isSuccess = ui.status.lowercase() == "success"
    val chipColor = if (isSuccess) Color(0xFF34C759) else Color(0xFFFF9500)
    val icon = if (isSuccess) Icons.Filled.CheckCircle else Icons.Filled.Warning
    // Only the exact string "v2" gives a solid circle in the chip color with a white icon. Any
    // other value, including the default "v1", gives the chip color at 0.18 alpha with the icon
    // tinted in the full chip color.
    val iconBg = if (iconStyle == "v2") chipColor
                 else chipColor.copy(alpha = 0.18f)
    val iconTint: Color = if (iconStyle == "v2") Color.White else chipColor

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(card)
            .padding(horizontal = 14.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This is a 38dp circular badge. The icon inside is 22dp for success and 20dp otherwise.
        Box(
            modifier = Modifier
                .size(38.dp)
                .clip(CircleShape)
                .background(iconBg),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(if (isSuccess) 22.dp else 20.dp),
                tint = iconTint,
            )
        }
        Spacer(Modifier.width(14.dp))
        // weight(1f) gives the date and description column all the width left after the badge and
        // spacers. That keeps the amount against the right edge and makes long descriptions wrap
        // instead of pushing the amount out.
        Column(Modifier.weight(1f)) {
            Text(ui.date, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(2.dp))
            Text(ui.description, color = textSecondary, fontSize = 12.sp, lineHeight = 14.sp)
        }
        Spacer(Modifier.width(10.dp))
        // The amount is drawn exactly as the caller formatted it, with no parsing or currency
        // handling here.
        Text(ui.amount, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun SubInfoRow(label: String, value: String, labelColor: Color, valueColor: Color) {
    // The weighted label takes the free width, so the value lines up against the right edge
    // whatever the label's length.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f), color = labelColor, fontSize = 14.sp)
        Text(value, color = valueColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
fun SubscriptionScreen(
    isDarkTheme: Boolean,
    statusText: String,
    statusIsActive: Boolean,
    planName: String,
    planPrice: String,
    accessLabel: String,
    accessUntil: String,
    cancelButtonVisible: Boolean,
    payments: List<SubscriptionPaymentUi>,
    emptyHistoryVisible: Boolean,
    onBack: () -> Unit,
    onCancel: () -> Unit,
    // cancel flow — показ диалогов и их callbacks
    showCancelStep1: Boolean = false,
    showCancelStep2: Boolean = false,
    showCancelStep3: Boolean = false,
    isCancelling: Boolean = false,
    onStep1Stay: () -> Unit = {},
    onStep1Proceed: () -> Unit = {},
    onStep1Dismiss: () -> Unit = {},
    onStep2Support: () -> Unit = {},
    onStep2Stay: () -> Unit = {},
    onStep2Proceed: () -> Unit = {},
    onStep2Dismiss: () -> Unit = {},
    onStep3GoBack: () -> Unit = {},
    onStep3Confirm: () -> Unit = {},
    onStep3Dismiss: () -> Unit = {},
    paymentIconStyle: String = "v1",
    onHistoryLongPress: () -> Unit = {},
) {
    // The palette is picked once per recomposition from isDarkTheme and handed down to the
    // helpers. accent serves both as the label color and as the secondary text color in payment
    // cards.
    val bg = if (isDarkTheme) Color.Black else Color(0xFFF2F2F7)
    val card = if (isDarkTheme) Color(0xFF2C2C2E) else Color.White
    val textPrimary = if (isDarkTheme) Color.White else Color(0xFF1C1C1E)
    val accent = Color(0xFF8E8E93)
    val divider = if (isDarkTheme) Color.White.copy(alpha = 0.1f) else Color.Black.copy(alpha = 0.08f)
    // The active color is the same literal PaymentCard uses for a successful payment. The inactive
    // color matches the cancel button below. Both the dot and the status text use it.
    val statusColor: Color = if (statusIsActive) Color(0xFF34C759) else Color(0xFFFF3B30)
    // Not used in the layout below
    val warning = Color(0xFFFF9500)
    val warningBg = if (isDarkTheme) Color(0xFFFF9500).copy(alpha = 0.18f) else Color(0xFFFFF4E0)
    val warningCard = if (isDarkTheme) Color(0xFF2C2C2E) else Color.White

    // The outer Box holds the content column and the dialog calls. The dialogs are declared after
    // the column, so they come last in this subtree.
    Box(
        Modifier
            .fillMaxWidth()
            .background(bg)
    ) {
        // The two padding calls add up to 16dp on each side, 8dp at the top and 40dp at the
        // bottom.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 8.dp, bottom = 40.dp)
        ) {
            // ── Header (без TopBar с кнопкой назад) и инфо-блок ───────
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(18.dp))
                    .background(card)
                    .padding(18.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // ContentScale.Crop fills the 48dp circle without letterboxing, whatever the
                    // drawable's aspect ratio.
                    Image(
                        painter = painterResource(R.drawable.logo_subscription),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp).clip(CircleShape),
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(Modifier.width(14.dp))
                    Column(Modifier.weight(1f)) {
                        Text("Автопродление", color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(2.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(
                                Modifier
                                    .size(7.dp)
                                    .clip(CircleShape)
                                    .background(statusColor)
                            )
                            Spacer(Modifier.width(6.dp))
                            Text(statusText, color = statusColor, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                        }
                    }
                }
                Spacer(Modifier.height(16.dp))
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(divider)
                )
                Spacer(Modifier.height(14.dp))
                SubInfoRow("План", planName, accent, textPrimary)
                Spacer(Modifier.height(10.dp))
                SubInfoRow("Стоимость", planPrice, accent, textPrimary)
                Spacer(Modifier.height(10.dp))
                // Unlike the two fixed labels, this label is supplied by the caller. accessUntil
                // is also passed to the step 3 dialog, so both show the same text.
                SubInfoRow(accessLabel, accessUntil, accent, textPrimary)
            }

            // ── Кнопка отключить ──────────────────────────────────────
            if (cancelButtonVisible) {
                Spacer(Modifier.height(14.dp))
                // clip comes before clickable, so the ripple follows the rounded shape. clickable
                // comes before padding, so the padded area also accepts taps. The tap only calls
                // onCancel and opens no dialog by itself.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(card)
                        .clickable { onCancel() }
                        .padding(vertical = 14.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Outlined.HighlightOff,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = Color(0xFFFF3B30),
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        "Отключить автопродление",
                        color = Color(0xFFFF3B30), fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
                    )
                }
            }

            // ── История ───────────────────────────────────────────────
            Spacer(Modifier.height(28.dp))
            // The heading reacts only to a long press.
            Text(
                "История платежей",
                modifier = Modifier.pointerInput(onHistoryLongPress) {
                    detectTapGestures(onLongPress = { onHistoryLongPress() })
                },
                color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold,
                letterSpacing = (-0.2).sp,
            )
            Spacer(Modifier.height(12.dp))

            // emptyHistoryVisible alone picks the branch. When it is true, payments is ignored
            // even if it has items. When it is false and the list is empty, nothing appears under
            // the heading.
            if (emptyHistoryVisible) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(card)
                        .padding(24.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "История платежей отсутствует",
                        color = accent, fontSize = 14.sp,
                    )
                }
            } else {
                // Cards are emitted in list order with no keys, so Compose matches them by
                // position. A 10dp spacer follows every card, including the last.
                payments.forEach { p ->
                    PaymentCard(ui = p, card = card, textPrimary = textPrimary,
                        textSecondary = accent, iconStyle = paymentIconStyle)
                    Spacer(Modifier.height(10.dp))
                }
            }
        }

        // ── Диалоги этапов отключения ─────────────────────────────
        if (showCancelStep1) {
            CancelStep1Dialog(onStay = onStep1Stay, onProceed = onStep1Proceed, onDismiss = onStep1Dismiss)
        }
        if (showCancelStep2) {
            CancelStep2Dialog(
                onSupport = onStep2Support,
                onStay    = onStep2Stay,
                onProceed = onStep2Proceed,
                onDismiss = onStep2Dismiss,
            )
        }
        if (showCancelStep3) {
            // isCancelling reaches only the third dialog, as its isLoading, so the first two steps
            // have no loading state.
            CancelStep3Dialog(
                accessUntil  = accessUntil,
                isLoading    = isCancelling,
                onGoBack     = onStep3GoBack,
                onConfirm    = onStep3Confirm,
                onDismiss    = onStep3Dismiss,
            )
        }
    }
}
