package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.Info
import androidx.compose.ui.graphics.vector.ImageVector

object AlertDialogs {
    /** An alert with an icon (info by default), a confirm button and an optional cancel button. */
    @JvmStatic
    fun showAlert(
        title: String,
        message: String,
        icon: ImageVector? = Icons.Outlined.Info,
        confirmText: String,
        onConfirm: (() -> Any?)? = null,
        cancelText: String? = null,
        onCancel: (() -> Any?)? = null,
        cancelable: Boolean = true,
        level: AlertLevel = AlertLevel.INFO,
        moreActions: List<Any>? = null,
    ) {
        // title, message and confirmText are always passed as given.
        SpecQueue.INSTANCE.enqueue(
            ActiveItem(title, message, icon, confirmText, onConfirm, cancelText, onCancel, false, cancelable, level, null, moreActions.orEmpty()),
        )
    }

    /** A confirmation with no icon, at CONFIRM level; the cancel button reads "Отмена" by default. */
    @JvmStatic
    fun showConfirm(title: String, message: String, confirmText: String, onConfirm: (() -> Unit)?, cancelText: String = "Отмена") {
        SpecQueue.INSTANCE.enqueue(
            ActiveItem(title, message, null, confirmText, onConfirm, cancelText, null, true, false, AlertLevel.CONFIRM, null, emptyList()),
        )
    }

    /**
     * An error titled "Ошибка" by default. With onRetry, the buttons are retry and close. Without
     * it there is a single close button and no cancel label.
     */
    @JvmStatic
    fun showError(message: String, title: String = "Ошибка", onRetry: (() -> Any?)? = null) {
        SpecQueue.INSTANCE.enqueue(
            ActiveItem(
                title, message, Icons.Outlined.ErrorOutline,
                if (onRetry != null) "Повторить" else "Закрыть", onRetry,
                if (onRetry != null) "Закрыть" else null, null,
                false, true, AlertLevel.ERROR, null, emptyList(),
            ),
        )
    }
}

/** A native dialog (NativeDialogHelper) with a primary and an optional secondary button. */
fun android.content.Context.alertDialog(
    title: String,
    message: String,
    primaryButton: String,
    onPrimaryClick: (() -> Any?)? = null,
    secondaryButton: String? = null,
    cancelable: Boolean = false,
) = ru.telviren.android.util.NativeDialogHelper.showAlert(
    this, title, message, primaryButton, onPrimaryClick?.let { click -> { click() } }, secondaryButton, cancelable = cancelable,
)
