package app.ui

import android.content.Context
import ru.telviren.android.api.models.EmailClaimResponse
import ru.telviren.android.api.models.EmailConfirmResponse
import ru.telviren.android.api.models.EmailStartResponse

/** The e-mail calls of the API: send a code, check it, and claim a subscription found by it. */
interface AuthApi {
    /** Sends a code to [token] (the e-mail address) for [client]. */
    suspend fun fetchConfig(token: String, client: ClientInfo): ApiResult<EmailStartResponse>

    /** Claims subscription [tags] with the restore token [serverUrl]. */
    suspend fun register(serverUrl: String, tags: String): ApiResult<EmailClaimResponse>

    /** Checks [code] sent to [session] (the e-mail address) for [client]. */
    suspend fun registerWithFlag(session: String, code: String, client: ClientInfo, verified: Boolean): ApiResult<EmailConfirmResponse>
}

/** The e-mail calls on the signed API client (/email_start, /email_confirm, /email_claim). */
class SessionAuthApi(private val context: Context) : AuthApi {
    private val store get() = SessionStore.getInstance(context)

    override suspend fun fetchConfig(token: String, client: ClientInfo) = store.startEmail(token, client.purpose)

    override suspend fun register(serverUrl: String, tags: String) = store.claimEmail(serverUrl, tags)

    override suspend fun registerWithFlag(session: String, code: String, client: ClientInfo, verified: Boolean) =
        store.confirmEmail(session, code, client.purpose, verified)
}
