/*
 * Runs four steps strictly one after another. IndexedDispatchSuspend for userId runs first, then
 * pendingKeys are saved as selected services, then the stale and failed keys are updated. Every
 * step except the save runs in the background context.
 */
package app.ui

import kotlinx.coroutines.withContext

class SequentialTaskRunner(
    private val userId: Int,
    private val pendingKeys: Set<*>,
    private val staleKeys: Set<*>,
    private val failedKeys: Set<*>
) {
    suspend operator fun invoke() {
        withContext(ErrorMessages.backgroundContext(), IndexedDispatchSuspend(userId))
        SettingKeys.saveSelectedServices(pendingKeys)
        withContext(ErrorMessages.backgroundContext(), StaleKeysUpdate(staleKeys))
        withContext(ErrorMessages.backgroundContext(), FailedKeysUpdate(failedKeys))
    }
}
