/*
 * Draws the support chat's notice as a dark, rounded pill of white text. The whole pill is a
 * button that reports a tap through onDismiss, and removing the notice is up to the caller.
 */
package ru.telviren.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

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
