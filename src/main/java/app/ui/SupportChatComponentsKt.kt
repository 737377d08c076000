/*
 * Draws parts of a support chat screen in Compose: a day separator, the message input bar, one
 * message bubble, and a typing indicator. Each composable reads the system dark theme on its own
 * and picks colors from it. A Message sets its bubble's color, border, status check, retry buttons
 * and relative time. The callbacks passed in run only when a button is tapped. Time labels come
 * from the clock during composition, so they change only when the composable recomposes.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import ru.telviren.android.R
import ru.telviren.android.api.models.Message
import ru.telviren.android.compose.`ComposableSingletons$SupportChatComponentsKt`

@Composable
public fun DayHeader(
    timestampMillis: Long,
    modifier: Modifier = Modifier
) {
    // Calendar.getInstance uses the device's default time zone. Yesterday is a clone moved back
    // one day, so Calendar handles the year change: on the first day of a year, yesterday is the
    // last day of the previous year.
    val today = Calendar.getInstance()
    val yesterday = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -1) }
    val messageDay = Calendar.getInstance().apply { timeInMillis = timestampMillis }
    // Matching year plus day-of-year, not a millisecond difference, means a message sent late
    // yesterday still gets the yesterday label a minute after midnight. Any other day is formatted
    // as day, short Russian month name and four-digit year.
    val label = when {
        today.get(Calendar.YEAR) == messageDay.get(Calendar.YEAR) &&
            today.get(Calendar.DAY_OF_YEAR) == messageDay.get(Calendar.DAY_OF_YEAR) -> "Сегодня"
        yesterday.get(Calendar.YEAR) == messageDay.get(Calendar.YEAR) &&
            yesterday.get(Calendar.DAY_OF_YEAR) == messageDay.get(Calendar.DAY_OF_YEAR) -> "Вчера"
        else -> SimpleDateFormat("d MMM yyyy", Locale("ru")).format(Date(timestampMillis))
    }

    Box(
        Modifier.fillMaxWidth().padding(vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier,
            text = label,
            color = Color(0xFF8E8E93),
            fontSize = 12.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
        )
    }
}

@Composable
public fun InputBar(
    text: String,
    actionHandler: (String) -> Unit,
    onAction: () -> Unit,
    isSending: Boolean,
    hint: String,
    modifier: Modifier = Modifier
) {
    // Whitespace-only text counts as blank, and an in-flight send also makes canSend false. Both
    // cases reach ChatInputBarContent as the same false value.
    val canSend = text.trim().isNotBlank() && !isSending
    val darkTheme = isSystemInDarkTheme()
    val haptic = rememberHapticHelper()
    // The dark-theme icon color is the same yellow used for user bubbles in MessageBubble.
    val iconColor = if (darkTheme) Color(0xFFF9D22D) else Color.Black
    val textFieldBg = if (darkTheme) {
        Color.White.copy(alpha = 0.10f)
    } else {
        Color.Black.copy(alpha = 0.08f)
    }

    Surface(Modifier.fillMaxWidth(), color = Color.Transparent, elevation = 0.dp) {
        // Arguments are passed by position, and several share a type (three Booleans, two Colors).
        // Reordering them here or in ChatInputBarContent would still compile but would mix up the
        // values.
        ChatInputBarContent(darkTheme, textFieldBg, canSend, iconColor, isSending, text, actionHandler, hint, haptic, onAction)
    }
}

@Composable
public fun MessageBubble(
    message: Message,
    handler: (Message) -> Unit,
    extraHandler: (Message) -> Unit,
    onAction: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Any role other than MessageAuthor.USER is drawn as the support side: left-aligned, with the
    // avatar.
    val isUser = message.role == MessageAuthor.USER
    val darkTheme = isSystemInDarkTheme()
    val userBg = if (darkTheme) Color(0xFFF9D22D) else Color.Black
    val isError = message.isError
    val status = message.status

    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (!isUser) {
            Box(contentAlignment = Alignment.TopStart) {
                Image(
                    painter = painterResource(R.drawable.logo_chat),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp).clip(CircleShape)
                )
                if (isError) {
                    // The badge is moved 4dp right and 4dp up from the avatar's top-right corner,
                    // so it hangs over the edge of the 28dp circle.
                    Box(Modifier.size(12.dp).align(Alignment.TopEnd).offset(x = 4.dp, y = (-4).dp).background(Color.Red, CircleShape), contentAlignment = Alignment.Center) {
                        Icon(Icons.Default.Warning, contentDescription = null, modifier = Modifier.size(8.dp), tint = Color.White)
                    }
                }
            }
            Spacer(Modifier.width(8.dp))
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = if (isUser) Alignment.End else Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Branch order matters. Both user branches come before isError, so a user message
                // with isError set keeps the user color. A failed user message turns red before
                // the normal user color is considered.
                val localBg = when {
                    isUser && status == DeliveryStatus.FAILED -> Color.Red.copy(alpha = 0.7f)
                    isUser -> if (darkTheme) userBg else Color.Black
                    isError -> Color.Red.copy(alpha = if (darkTheme) 0.15f else 0.08f)
                    else -> if (darkTheme) Color(0xFF2C2C2E) else Color.White
                }

                // The border does not check isUser, so an erroring user message gets a red border
                // around its user-colored bubble.
                val localBorder = if (isError) BorderStroke(2.dp, Color.Red.copy(alpha = 0.6f)) else null

                // Bubbles are at most 280dp wide, so longer text wraps inside that width.
                Surface(
                    modifier = Modifier.widthIn(max = 280.dp),
                    shape = RoundedCornerShape(18.dp),
                    color = localBg,
                    border = localBorder
                ) {
                    MessageBubbleContent(isUser, message, darkTheme)
                }

                // The green check appears only for SENT. Any other status shows no icon here.
                if (isUser && status == DeliveryStatus.SENT) {
                    Spacer(Modifier.width(6.dp))
                    Icon(Icons.Default.Check, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color(0xFF34C859))
                }
            }

            // A failed user message gets a warning line and a retry button. The button passes the
            // message itself to handler, so the caller knows which one to resend.
            if (isUser && status == DeliveryStatus.FAILED) {
                Spacer(Modifier.height(4.dp))
                Text(
                    modifier = Modifier,
                    text = "⚠️ Не удалось отправить",
                    color = Color.Red,
                    fontSize = 11.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
                )
                Spacer(Modifier.height(4.dp))
                OutlinedButton(
                    onClick = { handler(message) },
                    modifier = Modifier.height(28.dp),
                    shape = RoundedCornerShape(14.dp),
                    border = BorderStroke(1.5f.dp, Color.Red),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = Color.Red),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 0.dp),
                    content = `ComposableSingletons$SupportChatComponentsKt`.lambda_1
                )
            }

            // A support-side error offers a button that calls onAction with no argument, unlike
            // the per-message retry above.
            if (!isUser && isError) {
                Spacer(Modifier.height(8.dp))
                OutlinedButton(
                    onClick = onAction,
                    modifier = Modifier.height(32.dp),
                    shape = RoundedCornerShape(16.dp),
                    border = BorderStroke(1.dp, Color.Red.copy(alpha = 0.6f)),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = Color.Red),
                    content = `ComposableSingletons$SupportChatComponentsKt`.lambda_2
                )
            }

            // Error messages show no timestamp at all, on either side.
            if (!isError) {
                Spacer(Modifier.height(2.dp))
                val ts = System.currentTimeMillis()
                val m = message.date
                val diff = ts - m
                // diff is in milliseconds. For diff 150000, 150000 / 60000 = 2 in integer
                // division, so the label reads two minutes ago. From 3600000 up, only HH:mm is
                // shown with no date. A message dated in the future gives a negative diff and
                // falls into the first branch.
                val ft = when {
                    diff < 60_000 -> "Сейчас"
                    diff < 3600_000 -> "${(diff / 60_000).toInt()} мин назад"
                    else -> SimpleDateFormat("HH:mm", Locale("ru")).format(Date(m))
                }
                Text(text = ft, modifier = Modifier.padding(horizontal = 6.dp), color = Color(0xFF8E8E93), fontSize = 10.sp)
            }
        }
    }
}

@Composable
public fun TypingIndicator(modifier: Modifier = Modifier) {
    val darkTheme = isSystemInDarkTheme()

    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(painterResource(R.drawable.logo_chat), contentDescription = null, modifier = Modifier.size(28.dp).clip(CircleShape))
        Spacer(Modifier.width(8.dp))
        // The background uses the same colors as a support-side bubble in MessageBubble, so the
        // indicator looks like an incoming message.
        val bg = if (darkTheme) Color(0xFF2C2C2E) else Color.White
        Surface(shape = RoundedCornerShape(18.dp), color = bg, modifier = Modifier.padding(vertical = 4.dp), content = `ComposableSingletons$SupportChatComponentsKt`.lambda_3)
    }
}
