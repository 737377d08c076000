package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import ru.telviren.android.Application

/**
 * Deletes the first tunnel, then shows a success notice and asks the
 * view model to recheck.
 *
 * On failure shows a generic error notice instead of crashing.
 */
class KeyDeleter(
    private val fragment: SettingsFragment,
) {
    suspend fun delete() {
        runCatching {
            val entries = Application.get().tunnelManager.getTunnels()
            // With no tunnels, nothing is deleted and no notice is shown.
            if (entries.size == 0) return
            // Only the first tunnel is removed; any others stay.
            val firstTunnel = entries[0]
            firstTunnel.deleteAsync()
            // Skip all UI work if the fragment detached while the deletion ran.
            if (!fragment.isAdded) return
            DialogStageHub.show(
                DialogState(
                    message = "Ключ удалён, установите новый, нажав кнопку на главной.",
                    icon = Icons.Outlined.CheckCircle,
                    type = ToastType.SUCCESS,
                    durationMs = 3500L
                )
            )
            fragment.getVpnViewModel().requestRecheck()
            fragment.isRegistering.value = false
        }.onFailure { e ->
            e.toString()
            // The error notice is shown only while the fragment is still attached.
            if (!fragment.isAdded) return
            DialogStageHub.show(
                DialogState(
                    message = "Ошибка удаления ключа, попробуйте ещё раз.",
                    durationMs = 3500L
                )
            )
        }
    }
}
