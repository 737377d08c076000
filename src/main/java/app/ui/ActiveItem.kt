package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/** How important a dialog is; a higher level is shown before queued lower ones. */
enum class AlertLevel { INFO, CONFIRM, ERROR }

/**
 * One dialog of the app's dialog overlay (SpecQueue): its texts and icon, the confirm and
 * cancel buttons with their actions, whether the confirm button is highlighted ([primary]) and
 * whether a tap outside or back closes it ([dismissible]).
 */
data class ActiveItem(
    @JvmField val title: String,
    @JvmField val subtitle: String?,
    @JvmField val icon: ImageVector?,
    @JvmField val confirmLabel: String,
    @JvmField val onConfirm: (() -> Any?)?,
    @JvmField val cancelLabel: String?,
    @JvmField val onCancel: (() -> Any?)?,
    @JvmField val primary: Boolean,
    @JvmField val dismissible: Boolean,
    @JvmField val priority: AlertLevel,
    @JvmField val content: (@Composable () -> Unit)?,
    @JvmField val moreActions: List<Any>,
) {
    /** Dialogs of one level with the same title count as the same dialog in the queue. */
    @JvmField val category: AlertLevel = priority
    @JvmField val key: String = title

    /** A dialog without an icon gets the smaller card. */
    val quiet: Boolean get() = icon == null

    fun confirm() {
        onConfirm?.invoke()
    }

    fun cancel() {
        onCancel?.invoke()
    }
}
