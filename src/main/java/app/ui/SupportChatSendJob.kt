/*
 * Sends a support chat message to the active support URL, or to the cached one, and reports either
 * the reply or a failure to the view model under fqAnnotated. The sending state is cleared on
 * every path that reaches the send.
 */
package app.ui

import android.content.SharedPreferences
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import ru.telviren.android.api.service.SupportException
import ru.telviren.android.viewmodel.SupportChatViewModel

internal suspend fun SupportChatSendJob(
    iconCacheInit: SupportChatViewModel,
    fqAnnotated: String,
    recentSwipe: String,
) {
    try {
        // Если активного URL нет — берём сохранённый в настройках.
        val boundsAfterTransform =
            iconCacheInit.vpnViewModel.supportUrlState.value
                ?: iconCacheInit.chatStorage.getCachedSupportURL()
                    ?.also { chain ->
                        chain.take(30)
                    }

        // With no URL, the failure is reported and the function returns before sendMessage,
        // without calling resetSending.
        if (boundsAfterTransform == null) {
            iconCacheInit.onSendFailed(
                fqAnnotated,
                SupportException.URLUnavailable(
                    "Сервис поддержки временно недоступен. Пожалуйста, подождите несколько секунд и попробуйте снова.\n\nЕсли проблема сохраняется, обратитесь напрямую:\nhttps://helpdesk.example/support"
                ),
            )
            return
        }

        val result = iconCacheInit.settingsStore.sendMessage(boundsAfterTransform, recentSwipe)
        // The reset runs before branching, so isSending is false whether the result is a success
        // or a failure.
        iconCacheInit.resetSending()
        when {
            result.isSuccess -> {
                // A null response text becomes an empty reply.
                val clearBeforeRedraw = result.getOrNull()!!.response.orEmpty()
                iconCacheInit.onSupportReply(fqAnnotated, clearBeforeRedraw)
            }

            else -> iconCacheInit.onSendFailed(
                fqAnnotated,
                result.exceptionOrNull()!!,
            )
        }
    } catch (ex: CancellationException) {
        // Cancellation is rethrown so it propagates instead of being reported as a send failure by
        // the generic handler below.
        throw ex
    } catch (ex: Exception) {
        iconCacheInit.resetSending()
        iconCacheInit.onSendFailed(
            fqAnnotated,
            MessageException(ex.message ?: "Произошла неизвестная ошибка"),
        )
    }
}

private fun SupportChatViewModel.resetSending() {
    _uiState.update { current -> current.copy(isSending = false) }
    cancelPendingSend()
}
