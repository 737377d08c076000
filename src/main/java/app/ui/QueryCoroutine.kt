/*
 * Sends query through the session store's setAvatar call and returns whatever handleResult makes
 * of the response, or null when any step throws.
 */
package app.ui

import kotlin.coroutines.cancellation.CancellationException

internal class QueryCoroutine(
    private val owner: AvatarFetcher,
    private val query: String
) {
    suspend fun invoke(): Any? {
        val name: Any? = try {
            val apiClient = SessionStore.getInstance(owner.appContext)
            val response = apiClient.setAvatar(query)
            handleResult(owner, response)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still stops the caller instead of becoming a null
            // result.
            throw e
        } catch (t: Throwable) {
            null
        }
        return name
    }
}
