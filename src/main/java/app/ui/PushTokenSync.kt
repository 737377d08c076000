/*
 * Keeps the device's FCM push token registered with the server, tracking in UserKnobs the last
 * token sent, when it was sent, and any token whose delivery failed. syncPushToken first resends a
 * pending token, then sends the current one only if isTokenStale finds it changed or older than 24
 * hours. sendWithRetry makes up to three addPushToken attempts. On success it stores the token and
 * time and clears the pending value. After three failures it saves the token as pending for the
 * next sync.
 */
package app.ui

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import ru.telviren.android.util.DeviceUUIDGenerator
import ru.telviren.android.util.UserKnobs

object PushTokenSync {

    /**
     * Синхронизация push-токена: досылает отложенный токен, затем отправляет текущий, если он устарел
     */
    suspend fun syncPushToken(context: Context) {
        // The pending token is handled first, so a successful resend updates the stored token and
        // time, and the staleness check below then finds them current.
        shouldSendToken(context)

        if (isTokenStale()) {
            sendWithRetry(context, force = false)
        }
    }

    /**
     * Принудительная отправка токена
     */
    suspend fun sendTokenOnce(context: Context) {
        sendWithRetry(context, force = true)
    }

    /**
     * Если есть неотправленный токен - отправляет текущий токен принудительно
     */
    suspend fun shouldSendToken(context: Context): Boolean {
        val pendingToken = UserKnobs.pushTokenPending.first()

        // Нечего досылать
        if (pendingToken == null) return true

        pendingToken.take(20)
        // Passing force = true skips the staleness check, so a pending token is resent even when
        // the stored last token still matches.
        return sendWithRetry(context, force = true)
    }

    /**
     * Получение текущего FCM токена
     */
    suspend fun fetchFcmToken(): String? {
        return try {
            // await suspends until the Firebase task finishes; any failure becomes null, which
            // callers treat as having no token.
            FirebaseMessaging.getInstance().token.await()
        } catch (e: Exception) {
            e.message
            null
        }
    }

    /**
     * Проверка, нужно ли заново отправлять токен
     */
    suspend fun isTokenStale(): Boolean {
        return try {
            // Without a current token there is nothing to compare or send, so the result is "not
            // stale".
            val currentToken = fetchFcmToken() ?: return false

            val lastToken = UserKnobs.lastPushToken.first()
            val lastSentTime = UserKnobs.lastPushTokenSentTime.first()

            // Starting at true makes a missing last token, meaning nothing was ever sent, count as
            // stale.
            var stale = true
            if (lastToken != null) {
                if (lastToken != currentToken) {
                    // Токен изменился -> stale
                    lastToken.take(20)
                    currentToken.take(20)
                } else if (System.currentTimeMillis() - lastSentTime > 86_400_000L) {
                    // Больше 24 часов -> stale
                    val hours = (System.currentTimeMillis() - lastSentTime) / 3_600_000
                } else {
                    // Иначе - актуально
                    val minutes = (System.currentTimeMillis() - lastSentTime) / 60_000
                    // Only the same token sent within 86,400,000 ms (24 hours) is current; e.g.
                    // sent 23 hours ago gives 82,800,000 ms, under the limit.
                    stale = false
                }
            }
            stale
        } catch (e: Exception) {
            e.message
            false
        }
    }

    /**
     * Отправка токена, до трёх попыток с паузой между ними
     */
    suspend fun sendWithRetry(context: Context, force: Boolean): Boolean {
        return try {
            val token = fetchFcmToken() ?: return false

            // Если не force, проверяем актуальность токена
            if (!force && !isTokenStale()) {
                return true // Не нужно отправлять, но это не ошибка
            }

            var sent = false
            var attempt = 0

            // The loop stops at the first success or after the third attempt.
            while (attempt < 3 && !sent) {
                val currentAttempt = attempt + 1
                try {
                    DeviceUUIDGenerator(context).getDeviceUUID()
                    val response = ActivationService().addPushToken(token)

                    if (response is PushSuccess) {
                        response.code
                        sent = true
                        AnalyticsLogger.logEvent("push_token_refreshed", emptyMap<String, String>())

                        // Сохраняем успешную отправку и сбрасываем отложенный токен
                        UserKnobs.setLastPushToken(token)
                        UserKnobs.setLastPushTokenSentTime(System.currentTimeMillis())
                        // Clearing the pending value makes the next shouldSendToken return early.
                        UserKnobs.setPushTokenPending(null)
                    } else if (response is PushFailure) {
                        response.message
                        if (currentAttempt < 3) {
                            // Pauses 1 s after the first failed attempt and 2 s after the second;
                            // after the third the loop ends without waiting.
                            delay(currentAttempt * 1000L)
                        }
                    }
                } catch (e: Exception) {
                    e.message
                    if (currentAttempt < 3) {
                        delay(currentAttempt * 1000L)
                    }
                }
                attempt = currentAttempt
            }

            // The pending token is picked up by shouldSendToken on a later sync.
            if (!sent) {
                // Запоминаем токен, чтобы дослать его позже
                UserKnobs.setPushTokenPending(token)
            }

            sent
        } catch (e: Exception) {
            e.message
            // An error outside the per-attempt handling returns false without storing a pending
            // token.
            false
        }
    }
}
