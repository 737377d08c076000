/*
 * Draws the three dialogs for cancelling the subscription, all on one private frame: a rounded
 * card with a title, a grey explanation and a stack of full-width buttons. Each step only reports
 * taps through its callbacks, and moving between steps, closing and sending the cancel request are
 * left to the caller. The card's colours come from the system dark theme, while the button colours
 * are the same on both themes.
 */
package ru.telviren.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

// The three steps of cancelling the subscription on the management screen: ask, offer support, confirm.

/** Step 1: asks whether to cancel at all. */
@Composable
fun CancelStep1Dialog(onStay: () -> Unit, onProceed: () -> Unit, onDismiss: () -> Unit) =
    CancelDialog("Отменить подписку?", "Автопродление отключится, доступ сохранится до конца оплаченного срока.", onDismiss) {
        // Staying is the highlighted choice, so the yellow button is the one that keeps the
        // subscription.
        CancelButton("Остаться", primary = true, onClick = onStay)
        CancelButton("Отменить подписку", onClick = onProceed)
    }

/** Step 2: offers support before going on. */
@Composable
fun CancelStep2Dialog(onSupport: () -> Unit, onStay: () -> Unit, onProceed: () -> Unit, onDismiss: () -> Unit) =
    CancelDialog("Что-то не так?", "Напишите в поддержку — поможем разобраться.", onDismiss) {
        CancelButton("Написать в поддержку", primary = true, onClick = onSupport)
        CancelButton("Остаться", onClick = onStay)
        CancelButton("Всё равно отменить", onClick = onProceed)
    }

/** Step 3: the last confirmation, naming when access ends; the confirm button waits while [isLoading]. */
@Composable
fun CancelStep3Dialog(accessUntil: String, isLoading: Boolean, onGoBack: () -> Unit, onConfirm: () -> Unit, onDismiss: () -> Unit) =
    CancelDialog("Подтвердите отмену", "Доступ сохранится до $accessUntil.", onDismiss) {
        CancelButton("Назад", primary = true, onClick = onGoBack)
        // While isLoading is true, this button shows a spinner in place of its text and swallows
        // taps, so taps during the request do not reach onConfirm.
        CancelButton(if (isLoading) "" else "Отменить подписку", loading = isLoading, onClick = { if (!isLoading) onConfirm() })
    }

@Composable
private fun CancelDialog(title: String, text: String, onDismiss: () -> Unit, buttons: @Composable () -> Unit) {
    // Darkness comes from the system setting here, unlike the info sections, which take isDark
    // from their caller.
    val dark = isSystemInDarkTheme()
    // A back press or a tap outside the card calls onDismiss; the dialog stays up until the caller
    // stops composing it.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(if (dark) Color(0xFF2C2C2E) else Color.White).padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(title, color = if (dark) Color.White else Color(0xFF1C1C1E), fontSize = 18.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Spacer(Modifier.height(8.dp))
            Text(text, color = Color(0xFF8E8E93), fontSize = 14.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(16.dp))
            buttons()
        }
    }
}

@Composable
private fun CancelButton(text: String, primary: Boolean = false, loading: Boolean = false, onClick: () -> Unit) {
    // clickable sits between the two paddings, so the tap area includes the 12 dp inner padding
    // but not the 4 dp gap between buttons.
    Box(
        Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(12.dp))
            .background(if (primary) Color(0xFFF9D32D) else Color(0x14000000)).clickable(onClick = onClick).padding(vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The spinner takes the place of the text and is drawn in the same red as the text of a
        // non-primary button.
        if (loading) CircularProgressIndicator(Modifier.size(18.dp), color = Color(0xFFFF3B30), strokeWidth = 2.dp)
        else Text(text, color = if (primary) Color(0xFF1C1C1E) else Color(0xFFFF3B30), fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}
