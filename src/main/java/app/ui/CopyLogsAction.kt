/*
 * Copies a log snapshot's text to the clipboard and confirms with a success toast whose message
 * says whether only a truncated tail was copied. The snapshot is stored in the fragment's logState
 * before the copy.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle

/**
 * Копирует лог в буфер обмена и показывает уведомление. Если `enabled`,
 * скопирован только хвост из 3000 записей, а полный лог доступен
 * через «Поделиться».
 */
internal class CopyLogsAction(
    private val fragment: LogFragment,
    private val state: LogSnapshot,
) {
    operator fun invoke() {
        // Returns early when the fragment is detached, because requireContext would throw.
        if (!fragment.isAdded) return
        fragment.logState.value = state
        // runCatching catches any failure from the clipboard service or the toast, so an error
        // ends the action without a message while logState stays updated.
        runCatching {
            val cm = fragment.requireContext()
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("Acme логи", state.text))
            val snackMsg = if (state.isTruncated) {
                "Скопирован хвост (3000 записей), " +
                    "полный лог — «Поделиться»"
            } else {
                "Логи скопированы"
            }
            DialogStageHub.show(
                DialogState(
                    message = snackMsg,
                    icon = Icons.Outlined.CheckCircle,
                    type = ToastType.SUCCESS,
                    durationMs = 2_200,
                ),
            )
        }
    }
}
