package app.ui

import kotlinx.coroutines.delay
import ru.telviren.android.api.models.EmailClaimResponse
import ru.telviren.android.api.models.EmailConfirmResponse
import ru.telviren.android.api.models.EmailStartResponse
import ru.telviren.android.api.models.EmailSub

/**
 * Fake backend: each call waits delayMs and answers from demo email prefixes. Failures come back
 * as Success carrying an error code.
 */
class EmailSubscriptionRepository(
    private val boundEmail: String?,
) : AuthApi {

    /** Имитация сетевой задержки. */
    private val delayMs = 600L

    // Фича-флаг привязки аккаунта, выключен.
    private val linkingEnabled = false

    // Получает маскированную почту после успешной привязки.
    private val codeSender: (String) -> Unit = {}

    private var lastEmail: String? = null

    /** Демо-набор подписок; заполняется после restore. */
    private var demoSubs: List<EmailSub> = emptyList()

    override suspend fun register(email: String, deviceId: String): NetResult<EmailClaimResponse> {
        delay(delayMs)
        val token = lastEmail
        // Succeeds only when the email argument equals the token handed out by a RESTORE
        // confirmation and a restore has set lastEmail. Otherwise the result is "expired".
        if (email != "demo-restore-token" || token == null) {
            return NetResult.Success(EmailClaimResponse(false, typeError = "expired"))
        }
        // Подписку ищем по id (демо: 'demo-android').
        val sub = demoSubs.find { it.id == deviceId }
        if (sub == null) return NetResult.Success(EmailClaimResponse(false, typeError = "not_found"))
        if (!sub.isActive()) return NetResult.Success(EmailClaimResponse(false, typeError = "not_sub"))
        // Демо-префикс почты: «have»/«busy». Иначе успех с датой.
        when (normalizeEmail(token)) {
            "have" -> return NetResult.Success(EmailClaimResponse(false, typeError = "have_sub"))
            "busy" -> return NetResult.Success(EmailClaimResponse(false, typeError = "busy"))
        }
        codeSender(maskEmailLocalPart(token))
        val masked = maskEmailLocalPart(token)
        // emailChanged — привязана ли к устройству другая почта.
        val otherEmail = boundEmail != null && boundEmail != token
        return NetResult.Success(EmailClaimResponse(true, dateSub = sub.date, emailMasked = masked, emailChanged = otherEmail))
    }

    override suspend fun registerWithFlag(email: String, code: String, flow: ClientInfo, requireExisting: Boolean): NetResult<EmailConfirmResponse> {
        delay(delayMs)
        if (requireExisting) {
            // flag-форма подтверждает LINK-код.
            if (!linkingEnabled || flow != ClientInfo.LINK) {
                return NetResult.Success(EmailConfirmResponse(false, errorCode = "no_code"))
            }
            if (normalizeEmail(email) == "taken") {
                return NetResult.Success(
                    EmailConfirmResponse(
                        ok = false,
                        errorCode = "already_linked",
                        title = "Почта уже привязана",
                        description = "К этому устройству уже привязана другая почта.",
                    ),
                )
            }
            codeSender(maskEmailLocalPart(email))
            return NetResult.Success(EmailConfirmResponse(true, email))
        }
        // code-форма подтверждает SUBSCRIBE/RESTORE-код.
        if (EmailRequestCoroutineLauncher.SUBSCRIBE.pendingEmail != email) {
            return NetResult.Success(EmailConfirmResponse(false, errorCode = "no_code"))
        }
        val expected = if (flow == ClientInfo.RESTORE) 6 else 4
        // Requires the exact length (6 for RESTORE, otherwise 4), digits only and at least one
        // non-zero digit. So "0000" fails and "0001" passes.
        val good = code.length == expected && code.all { it.isDigit() } && code.any { it != '0' }
        if (good) {
            // Clearing pending means repeating the same code afterwards returns "no_code".
            EmailRequestCoroutineLauncher.SUBSCRIBE.pendingEmail = null
            EmailRequestCoroutineLauncher.SUBSCRIBE.attempts = 0
            if (flow == ClientInfo.RESTORE) {
                // Only a successful restore sets lastEmail, and register depends on it.
                lastEmail = email
                val serverResolved: List<EmailSub> = when (normalizeEmail(email)) {
                    "one" -> listOf(demoAndroidSub)
                    "kin" -> emptyList()
                    "empty" -> emptyList()
                    else -> listOf(demoAndroidSub, demoWindowsSub, demoOldSub)
                }
                demoSubs = serverResolved
                // For "kin" no subscriptions are returned, but a masked other address is reported
                // as serverResolvedEmail.
                return NetResult.Success(EmailConfirmResponse(true, maskEmailLocalPart(email), token = "demo-restore-token", subscriptions = demoSubs, serverResolvedEmail = if (normalizeEmail(email) == "kin") maskEmailLocalPart("one@mail.ru") else null))
            }
            val masked = maskEmailLocalPart(email)
            codeSender(masked)
            return NetResult.Success(EmailConfirmResponse(true, masked))
        }
        // The first wrong code gives attemptsLeft 4. The fifth clears pending and returns
        // "code_blocked".
        EmailRequestCoroutineLauncher.SUBSCRIBE.attempts++
        if (EmailRequestCoroutineLauncher.SUBSCRIBE.attempts >= 5) {
            EmailRequestCoroutineLauncher.SUBSCRIBE.pendingEmail = null
            EmailRequestCoroutineLauncher.SUBSCRIBE.attempts = 0
            return NetResult.Success(EmailConfirmResponse(false, errorCode = "code_blocked", codeExpInS = 10))
        }
        return NetResult.Success(
            EmailConfirmResponse(
                ok = false,
                errorCode = "wrong_code",
                attemptsLeft = 5 - EmailRequestCoroutineLauncher.SUBSCRIBE.attempts,
            ),
        )
    }

    override suspend fun fetchConfig(email: String, flow: ClientInfo): NetResult<EmailStartResponse> {
        delay(delayMs)
        if (!EmailValidator.isValidEmail(email)) {
            return NetResult.Success(EmailStartResponse(false, errorCode = "bad_email"))
        }
        if (normalizeEmail(email) == "limit") {
            return NetResult.Success(EmailStartResponse(false, null, null, null, null, null, null, "rate_limit", 45))
        }
        // Демо-префикс исхода возврата ветвит ДО base.
        if (flow == ClientInfo.RESTORE) {
            when (normalizeEmail(email)) {
                "unknown" -> return NetResult.Success(
                    EmailStartResponse(
                        ok = false,
                        errorCode = "unknown_email",
                        title = "Почта не найдена",
                        description = "К этой почте не привязана ни одна подписка. Проверьте адрес или укажите другую почту.",
                    ),
                )
                "peer" -> return NetResult.Success(
                    EmailStartResponse(
                        ok = false,
                        errorCode = "peer_sub",
                        title = "Подписка на другой почте",
                        description = "Под этой почтой подписки нет. Укажите почту, к которой она привязана.",
                    ),
                )
                "toomany" -> return NetResult.Success(
                    EmailStartResponse(
                        ok = false,
                        errorCode = "unknown_limit",
                        title = "Слишком много попыток",
                        description = "Сегодня почту проверяли слишком много раз. Попробуйте завтра.",
                    ),
                )
            }
        }
        // LINK-исход: pending не коммитим; опечатку «gmal.com» исправляем в адрес сервера.
        if (linkingEnabled && flow == ClientInfo.LINK) {
            val serverResolved = if (email.endsWith("@gmal.com")) {
                email.removeSuffix("@gmal.com") + "@gmail.com"
            } else {
                null
            }
            return NetResult.Success(EmailStartResponse(true, hasSubscription = true, serverResolvedEmail = serverResolved))
        }
        // Коммит pending только на исходе base.
        EmailRequestCoroutineLauncher.SUBSCRIBE.pendingEmail = email
        EmailRequestCoroutineLauncher.SUBSCRIBE.attempts = 0
        val slow = email.substringAfter('@').lowercase() in setOf("gmail.com", "googlemail.com")
        return NetResult.Success(
            EmailStartResponse(
                ok = true,
                codeExpInS = 180,
                retryAfterS = 60,
                codeLength = if (flow == ClientInfo.RESTORE) 6 else 4,
                infoMessage = if (slow) "Письма на ${email.substringAfter('@').lowercase()} сейчас приходят с задержкой, иногда до часа. Код действует 3 часа — окно можно закрыть и открыть снова, когда письмо придёт." else null,
            ),
        )
    }

    private companion object {

        /** Демо-подписки для возврата. */
        private val demoAndroidSub = EmailSub("demo-android", "android", "Android", "24-12-2026", true, true)
        private val demoWindowsSub = EmailSub("demo-windows", "windows", "Windows", "03-01-2027", true, false)
        private val demoOldSub = EmailSub("demo-old", "android", "Android", "01-11-2026", false, false)

        private fun normalizeEmail(email: String): String = email.substringBefore('@', email).lowercase()
    }
}
