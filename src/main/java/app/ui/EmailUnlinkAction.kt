/*
 * Sends an email-unlink request, with at most one running at a time, and reports the outcome. The
 * request runs through SessionInitCoroutine on Dispatchers.Default, and its ApiResult is unwrapped
 * to an EmailUnlinkResponse. Failure logs an event and shows an error toast. Success logs, hides
 * the global view state, shows a success toast and asks the server UI to refresh.
 */
package app.ui

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.telviren.android.api.models.EmailUnlinkResponse

internal class EmailUnlinkAction(
  private val context: Context,
  private val activity: FragmentActivity,
) {

  suspend fun run() {
    // EmailSaveSheet.isShowing guards against overlap, so a second call during a running one
    // returns at once; the finally block clears the flag on every exit, including cancellation.
    if (EmailSaveSheet.isShowing) return
    EmailSaveSheet.isShowing = true
    val result = try {
      withContext(Dispatchers.Default) {
        SessionInitCoroutine(context).run()
      }
    } catch (e: CancellationException) {
      // Cancellation is rethrown so the coroutine stops, while any other error becomes null and
      // falls through to the failure branch.
      throw e
    } catch (e: Throwable) {
      null
    } finally {
      EmailSaveSheet.isShowing = false
    }

    val resp = (result as? ApiResult.Success<*>)?.value as EmailUnlinkResponse?
    val msg = resp?.message?.trim().orEmpty()

    if (resp?.status != true) {
      // Without a response the suffix falls back to network, so a thrown error logs
      // email_unlink_fail_network.
      LogManager.logEvent(context, "transfer", "email_unlink_fail_${resp?.typeError ?: "network"}", null)
      DialogStageHub.show(
        DialogState(
          message = msg.ifEmpty { ConfigHolder.localized("unlink_failed", "Не удалось отвязать почту. Попробуйте ещё раз.") },
          durationMs = 3500,
        )
      )
      return
    }

    LogManager.logEvent(context, "transfer", "email_unlinked", null)

    GlobalState.visibilityState.value = false

    DialogStageHub.show(
      DialogState(
        message = msg.ifEmpty { ConfigHolder.localized("unlink_done", "Почта отвязана") },
        icon = Icons.Outlined.CheckCircle,
        type = ToastType.SUCCESS,
        durationMs = 2200,
      )
    )

    (activity as? ServerUiHost)?.serverUi?.viewModel?.refresh(true)
  }
}
