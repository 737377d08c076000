/*
 * Fakes the e-mail subscription API: each call waits 600 ms, then returns a success or a typed
 * error chosen by the local part of the address, not by a server. fetchConfig starts a code and
 * records the address with a zero try count in the SUBSCRIBE enum entry. registerWithFlag checks a
 * code against that entry. On a RESTORE confirmation it also stores the address and the
 * subscription list that register later reads. So register can only succeed after a RESTORE
 * confirmation in the same instance, while the pending-code state is shared by every instance
 * through the enum.
 */
package app.ui

import kotlinx.coroutines.delay
import ru.telviren.android.api.models.EmailClaimResponse
import ru.telviren.android.api.models.EmailConfirmResponse
import ru.telviren.android.api.models.EmailStartResponse
import ru.telviren.android.api.models.EmailSub

class EmailSubscriptionRepository(
    private val boundEmail: String?,
) : AuthApi {

    /** Имитация сетевой задержки. */
    private val delayMs = 600L

    // Фича-флаг привязки аккаунта, выключен.
    private val linkingEnabled = false

    // Получает маскированную почту после успешной привязки.
    private val codeSender: (String) -> Unit = {}

    /**
     * Set only by a successful RESTORE confirmation; while it is null, register returns expired.
     */
    private var lastEmail: String? = null

    /** Демо-набор подписок; заполняется после restore. */
    private var demoSubs: List<EmailSub> = emptyList()

    /**
     * Here email carries the restore token and deviceId the subscription id. A call succeeds only
     * with the token issued by registerWithFlag, an active matching subscription and an address
     * prefix other than have or busy.
     */
    override suspend fun register(email: String, deviceId: String): ApiResult<EmailClaimResponse> {
        delay(delayMs)
        val token = lastEmail
        if (email != "demo-restore-token" || token == null) {
            return ApiResult.Success(EmailClaimResponse(false, typeError = "expired"))
        }
        // Подписку ищем по id (демо: 'demo-android').
        val sub = demoSubs.find { it.subId == deviceId }
        // After a RESTORE with the kin or empty prefix the list is empty, so every id ends here.
        if (sub == null) return ApiResult.Success(EmailClaimResponse(false, typeError = "not_found"))
        // Anything but true is rejected as not_sub.
        if (sub.active != true) return ApiResult.Success(EmailClaimResponse(false, typeError = "not_sub"))
        // Демо-префикс почты: «have»/«busy». Иначе успех с датой.
        when (normalizeEmail(token)) {
            "have" -> return ApiResult.Success(EmailClaimResponse(false, typeError = "have_sub"))
            "busy" -> return ApiResult.Success(EmailClaimResponse(false, typeError = "busy"))
        }
        codeSender(maskEmailLocalPart(token))
        val masked = maskEmailLocalPart(token)
        // emailChanged — привязана ли к устройству другая почта.
        val otherEmail = boundEmail != null && boundEmail != token
        return ApiResult.Success(EmailClaimResponse(true, dateSub = sub.dateSub, emailMasked = masked, emailChanged = otherEmail))
    }

    /**
     * Confirms in two forms. With requireExisting it answers the LINK step without checking any
     * code. Otherwise it checks the code against the address recorded by fetchConfig and counts
     * wrong tries.
     */
    override suspend fun registerWithFlag(email: String, code: String, flow: ClientInfo, requireExisting: Boolean): ApiResult<EmailConfirmResponse> {
        delay(delayMs)
        if (requireExisting) {
            // flag-форма подтверждает LINK-код.
            if (!linkingEnabled || flow != ClientInfo.LINK) {
                return ApiResult.Success(EmailConfirmResponse(false, typeError = "no_code"))
            }
            if (normalizeEmail(email) == "taken") {
                return ApiResult.Success(
                    EmailConfirmResponse(
                        status = false,
                        typeError = "already_linked",
                        title = "Почта уже привязана",
                        message = "К этому устройству уже привязана другая почта.",
                    ),
                )
            }
            codeSender(maskEmailLocalPart(email))
            return ApiResult.Success(EmailConfirmResponse(true, email))
        }
        // code-форма подтверждает SUBSCRIBE/RESTORE-код.
        if (EmailRequestCoroutineLauncher.SUBSCRIBE.pendingEmail != email) {
            return ApiResult.Success(EmailConfirmResponse(false, typeError = "no_code"))
        }
        val expected = if (flow == ClientInfo.RESTORE) 6 else 4
        // A code passes with the expected length, only digits and at least one nonzero digit: for
        // RESTORE, 123456 passes, while 000000 and 12345 fail.
        val good = code.length == expected && code.all { it.isDigit() } && code.any { it != '0' }
        if (good) {
            // Clearing the pending address means the same code cannot be confirmed twice; a new
            // fetchConfig is needed first.
            EmailRequestCoroutineLauncher.SUBSCRIBE.pendingEmail = null
            EmailRequestCoroutineLauncher.SUBSCRIBE.attempts = 0
            if (flow == ClientInfo.RESTORE) {
                lastEmail = email
                // The prefix picks which demo subscriptions the server would resolve: one gives
                // only the Android entry, kin and empty give none, and anything else gives all
                // three.
                val serverResolved: List<EmailSub> = when (normalizeEmail(email)) {
                    "one" -> listOf(demoAndroidSub)
                    "kin" -> emptyList()
                    "empty" -> emptyList()
                    else -> listOf(demoAndroidSub, demoWindowsSub, demoOldSub)
                }
                demoSubs = serverResolved
                // The restore token returned here is the exact string register expects; the kin
                // prefix also reports another masked address.
                return ApiResult.Success(EmailConfirmResponse(true, maskEmailLocalPart(email), restoreToken = "demo-restore-token", subs = demoSubs, otherEmailMasked = if (normalizeEmail(email) == "kin") maskEmailLocalPart("one@mail.ru") else null))
            }
            val masked = maskEmailLocalPart(email)
            codeSender(masked)
            return ApiResult.Success(EmailConfirmResponse(true, masked))
        }
        // Each wrong code raises the shared counter: the first miss leaves 4 tries, the fourth
        // leaves 1, and the fifth resets the state and blocks.
        EmailRequestCoroutineLauncher.SUBSCRIBE.attempts++
        if (EmailRequestCoroutineLauncher.SUBSCRIBE.attempts >= 5) {
            EmailRequestCoroutineLauncher.SUBSCRIBE.pendingEmail = null
            EmailRequestCoroutineLauncher.SUBSCRIBE.attempts = 0
            return ApiResult.Success(EmailConfirmResponse(false, typeError = "code_blocked", waitMinutes = 10))
        }
        return ApiResult.Success(
            EmailConfirmResponse(
                status = false,
                typeError = "wrong_code",
                attemptsLeft = 5 - EmailRequestCoroutineLauncher.SUBSCRIBE.attempts,
            ),
        )
    }

    /**
     * Checks run in order: an invalid address, then the limit prefix, then the RESTORE-only
     * prefixes. The address is recorded as pending only when none of these match.
     */
    override suspend fun fetchConfig(email: String, flow: ClientInfo): ApiResult<EmailStartResponse> {
        delay(delayMs)
        if (!EmailValidator.isValidEmail(email)) {
            return ApiResult.Success(EmailStartResponse(false, typeError = "bad_email"))
        }
        if (normalizeEmail(email) == "limit") {
            return ApiResult.Success(EmailStartResponse(false, null, null, null, null, null, null, "rate_limit", 45))
        }
        // Демо-префикс исхода возврата ветвит ДО base.
        if (flow == ClientInfo.RESTORE) {
            when (normalizeEmail(email)) {
                "unknown" -> return ApiResult.Success(
                    EmailStartResponse(
                        status = false,
                        typeError = "unknown_email",
                        title = "Почта не найдена",
                        message = "К этой почте не привязана ни одна подписка. Проверьте адрес или укажите другую почту.",
                    ),
                )
                "peer" -> return ApiResult.Success(
                    EmailStartResponse(
                        status = false,
                        typeError = "peer_sub",
                        title = "Подписка на другой почте",
                        message = "Под этой почтой подписки нет. Укажите почту, к которой она привязана.",
                    ),
                )
                "toomany" -> return ApiResult.Success(
                    EmailStartResponse(
                        status = false,
                        typeError = "unknown_limit",
                        title = "Слишком много попыток",
                        message = "Сегодня почту проверяли слишком много раз. Попробуйте завтра.",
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
            return ApiResult.Success(EmailStartResponse(true, email = serverResolved))
        }
        // Коммит pending только на исходе base.
        EmailRequestCoroutineLauncher.SUBSCRIBE.pendingEmail = email
        EmailRequestCoroutineLauncher.SUBSCRIBE.attempts = 0
        val slow = email.substringAfter('@').lowercase() in setOf("gmail.com", "googlemail.com")
        return ApiResult.Success(
            EmailStartResponse(
                status = true,
                expiresMin = 3,
                resendSec = 60,
                codeLength = if (flow == ClientInfo.RESTORE) 6 else 4,
                slowHint = if (slow) "Письма на ${email.substringAfter('@').lowercase()} сейчас приходят с задержкой, иногда до часа. Код действует 3 часа — окно можно закрыть и открыть снова, когда письмо придёт." else null,
            ),
        )
    }

    /**
     * Demo data and helpers shared by all instances.
     */
    private companion object {

        /** Демо-подписки для возврата. */
        private val demoAndroidSub = EmailSub("demo-android", "android", "Android", "24-12-2026", true, true)
        private val demoWindowsSub = EmailSub("demo-windows", "windows", "Windows", "03-01-2027", true, false)
        private val demoOldSub = EmailSub("demo-old", "android", "Android", "01-11-2026", false, false)

        private fun normalizeEmail(email: String): String = email.substringBefore('@', email).lowercase()

        /** The address with its local part hidden after the first letter: a***@mail.ru. */
        private fun maskEmailLocalPart(email: String): String =
            email.substringBefore('@').take(1) + "***" + email.substring(email.indexOf('@').coerceAtLeast(0))
    }
}

/** The debug override's pending code: the address it was sent to and the wrong tries so far. */
enum class EmailRequestCoroutineLauncher {
    SUBSCRIBE;

    /**
     * One pending address for the whole process, since SUBSCRIBE is a single instance; fetchConfig
     * sets it and registerWithFlag clears it.
     */
    var pendingEmail: String? = null
    /**
     * Wrong tries for the pending code, counted from 0 up to the block at 5.
     */
    var attempts = 0
}
