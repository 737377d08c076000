package ru.telviren.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.telviren.android.api.models.Message
import ru.telviren.android.api.models.MessageStatus
import ru.telviren.android.api.models.SenderRole

/** The date above one day's messages. */
@Composable
fun DayHeader(dayStart: Long) {
    Box(Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
        Text(SimpleDateFormat("d MMMM", Locale("ru")).format(Date(dayStart)), color = Color(0xFF8E8E93), fontSize = 12.sp)
    }
}

/**
 * One chat message: the user's on the right, support's on the left. A failed message of the user
 * offers a retry; an error message from support can be closed.
 */
@Composable
fun MessageBubble(
    message: Message,
    onRetry: (String) -> Unit,
    onDelete: (String) -> Unit,
    onDismissError: () -> Unit,
) {
    val own = message.role == SenderRole.USER
    val dark = isSystemInDarkTheme()
    val bubble = when {
        own -> if (dark) Color(0xFFF9D32D) else Color(0xFF1C1C1E)
        message.isError -> Color(0xFFFFE5E5)
        else -> if (dark) Color(0xFF2C2C2E) else Color.White
    }
    val text = when {
        own -> if (dark) Color.Black else Color.White
        message.isError -> Color(0xFF8B0000)
        else -> if (dark) Color.White else Color.Black
    }
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 3.dp),
        horizontalArrangement = if (own) Arrangement.End else Arrangement.Start,
    ) {
        Column(horizontalAlignment = if (own) Alignment.End else Alignment.Start) {
            Text(
                message.text,
                color = text,
                fontSize = 15.sp,
                modifier = Modifier.widthIn(max = 280.dp).clip(RoundedCornerShape(16.dp)).background(bubble)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            )
            if (own && message.status == MessageStatus.FAILED) {
                Row {
                    TextButton(onClick = { onRetry(message.id) }, content = `ComposableSingletons$SupportChatComponentsKt`.lambda_1)
                    TextButton(onClick = { onDelete(message.id) }) { Text("Удалить", fontSize = 11.sp) }
                }
            }
            if (message.isError) {
                TextButton(onClick = onDismissError, content = `ComposableSingletons$SupportChatComponentsKt`.lambda_2)
            }
        }
    }
}

/** Support is typing: three pulsing dots in a bubble. */
@Composable
fun TypingIndicator() {
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 3.dp)) {
        Box(Modifier.clip(RoundedCornerShape(16.dp)).background(if (isSystemInDarkTheme()) Color(0xFF2C2C2E) else Color.White)) {
            `ComposableSingletons$SupportChatComponentsKt`.lambda_3()
        }
    }
}

/** The notice that messages are sent too often; a tap closes it. */
@Composable
fun DebounceToast(message: String, onDismiss: () -> Unit) {
    TextButton(onClick = onDismiss) {
        Text(
            message,
            color = Color.White,
            fontSize = 13.sp,
            modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(Color(0xCC000000)).padding(horizontal = 12.dp, vertical = 8.dp),
        )
    }
}

/** The message field and its send button. */
@Composable
fun InputBar(text: String, onTextChange: (String) -> Unit, onSend: () -> Unit, enabled: Boolean, placeholder: String) {
    Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            value = text,
            onValueChange = onTextChange,
            enabled = enabled,
            placeholder = { Text(placeholder) },
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(20.dp),
        )
        TextButton(onClick = onSend, enabled = enabled && text.isNotBlank()) { Text("Отправить") }
    }
}
