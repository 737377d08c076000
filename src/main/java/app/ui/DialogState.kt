package app.ui

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One toast: its message, optional icon, title and action label, its kind, and how long it stays.
 */
data class DialogState(
    val message: String,
    val icon: ImageVector? = null,
    val type: ToastType? = null,
    val title: String? = null,
    val actionLabel: String? = null,
    val durationMs: Long = 2200L,
)
