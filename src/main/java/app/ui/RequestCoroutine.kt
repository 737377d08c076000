package app.ui

import androidx.fragment.app.FragmentActivity

/**
 * Keeps a reference to the activity until run finishes.
 */
class RequestCoroutine(
    private val activity: FragmentActivity,
    private val source: UiAction
) {
    suspend fun run() {
        CommandExecutor.requestNotificationPermission(activity)
    }
}
