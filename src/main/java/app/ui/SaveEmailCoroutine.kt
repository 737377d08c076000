/*
 * Registers the email for the given purpose with the client for the holder's app context and
 * returns the API result.
 */
package app.ui

class SaveEmailCoroutine(
    private val svcCtx: ApiClient2Holder,
    private val email: String,
    private val purpose: EmailPurpose
) {
    suspend fun run(): ApiResult<Unit> {
        val client = ApiClient2.getInstance(svcCtx.appContext)
        return client.register(email, purpose)
    }
}
