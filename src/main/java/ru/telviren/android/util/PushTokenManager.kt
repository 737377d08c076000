/*
 * Keeps this device's Firebase messaging token registered with the backend. It resends the token
 * when it was never sent, has changed, or was last sent more than a day ago. ensureTokenFresh
 * first retries a token left pending by a failed send, then checks staleness. sendTokenToBackend
 * makes up to three attempts and records the token, send time and pending flag in UserKnobs, which
 * shouldUpdateToken reads back. Exceptions are swallowed and reported as null or false.
 */
package ru.telviren.android.util

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import ru.telviren.android.api.models.AddPushApiResult

object PushTokenManager {

    private const val TAG = "PushTokenManager"
    private const val UPDATE_INTERVAL_MS = 24 * 60 * 60 * 1000L // 24 hours
    private const val MAX_RETRY_ATTEMPTS = 3

    /**
     * If the pending retry succeeds, it stores a fresh send time, so the staleness check that
     * follows finds nothing to do and no second request goes out.
     */
    suspend fun ensureTokenFresh(context: Context) {
        // First try to retry any pending token
        retryPendingToken(context)

        // Then check if we need to update
        if (shouldUpdateToken()) {
            sendTokenToBackend(context)
        }
    }

    suspend fun getCurrentToken(): String? {
        return try {
            val token = FirebaseMessaging.getInstance().token.await()
            token
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Forcing skips the staleness check, so a send is attempted even if the token was sent moments
     * ago; the token sent is the one read from FirebaseMessaging.
     */
    suspend fun handleNewToken(context: Context, token: String) {
        sendTokenToBackend(context, force = true)
    }

    /**
     * Returns true when nothing is pending. The stored pending value only acts as a flag, because
     * the send fetches the current token again.
     */
    suspend fun retryPendingToken(context: Context): Boolean {
        val pendingToken = UserKnobs.pushTokenPending.first()
        if (pendingToken != null) {
            return sendTokenToBackend(context, force = true)
        }
        return true
    }

    suspend fun sendTokenToBackend(context: Context, force: Boolean = false): Boolean {
        try {
            val token = getCurrentToken()
            if (token == null) {
                return false
            }

            // Check if we should update
            if (!force && !shouldUpdateToken()) {
                return true
            }

            var success = false
            var attempts = 0

            // Waits grow with the attempt count: 1 s after the first failure, 2 s after the
            // second, and none after the third.
            while (attempts < MAX_RETRY_ATTEMPTS && !success) {
                attempts++

                try {
                    // The device UUID and repository are created anew on every attempt.
                    val deviceUUID = DeviceUUIDGenerator(context).getDeviceUUID()
                    val repository = NetworkRepository()
                    val result = repository.sendAddPushRequest(deviceUUID, token)

                    if (result is AddPushApiResult.Success) {
                        success = true
                        // Update storage on success
                        UserKnobs.setLastPushToken(token)
                        UserKnobs.setLastPushTokenSentTime(System.currentTimeMillis())
                        // Clearing the pending flag stops retryPendingToken from resending a token
                        // that has already been delivered.
                        UserKnobs.setPushTokenPending(null)
                    } else if (result is AddPushApiResult.Error) {
                        if (attempts < MAX_RETRY_ATTEMPTS) {
                            kotlinx.coroutines.delay(1000L * attempts)
                        }
                    }
                } catch (e: Exception) {
                    if (attempts < MAX_RETRY_ATTEMPTS) {
                        kotlinx.coroutines.delay(1000L * attempts)
                    }
                }
            }

            // A pending token makes the next ensureTokenFresh call force a resend.
            if (!success) {
                // Store token for retry
                UserKnobs.setPushTokenPending(token)
            }

            return success
        } catch (e: Exception) {
            return false
        }
    }

    suspend fun shouldUpdateToken(): Boolean {
        try {
            val currentToken = getCurrentToken()
            if (currentToken == null) {
                return false
            }

            val lastToken = UserKnobs.lastPushToken.first()
            val lastSentTime = UserKnobs.lastPushTokenSentTime.first()

            val needsUpdate = when {
                lastToken == null -> {
                    true
                }
                currentToken != lastToken -> {
                    true
                }
                // A send 25 hours ago gives 90,000,000 ms, which exceeds 86,400,000, so the token
                // is resent.
                System.currentTimeMillis() - lastSentTime > UPDATE_INTERVAL_MS -> {
                    val hoursSinceLastUpdate = (System.currentTimeMillis() - lastSentTime) / (60 * 60 * 1000)
                    true
                }
                else -> {
                    val minutesSinceLastUpdate = (System.currentTimeMillis() - lastSentTime) / (60 * 1000)
                    false
                }
            }

            return needsUpdate
        } catch (e: Exception) {
            return false
        }
    }
}
