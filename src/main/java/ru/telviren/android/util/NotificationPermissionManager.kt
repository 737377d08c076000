package ru.telviren.android.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import kotlinx.coroutines.flow.first

/**
 * Утилита для управления состоянием разрешений на уведомления
 * Инкапсулирует логику проверки, запроса и отслеживания состояния разрешений
 */
object NotificationPermissionManager {

    private const val TAG = "NotificationPermMgr"

    /**
     * Проверяет, предоставлены ли разрешения на уведомления
     */
    fun isNotificationPermissionGranted(context: Context): Boolean {
        // Below Android 13 there is no runtime notification permission, so it counts as granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            // На версиях Android до 13 разрешения не требуются
            true
        }
    }

    /**
     * Сохраняет результат запроса разрешений на уведомления
     * @param granted true если разрешения были предоставлены, false если отклонены
     */
    suspend fun savePermissionResult(context: Context, granted: Boolean) {
        // Set on both outcomes, so the flag means the prompt was shown, not that it was accepted.
        UserKnobs.setNotificationPermissionRequested(true)

        if (!granted) {
            // Each denial adds one. At 2, shouldNotRequestAgain stops further prompts.
            UserKnobs.incrementNotificationPermissionDeniedCount()
            UserKnobs.notificationPermissionDeniedCount.first()
        } else {
            // Сбрасываем счетчик отказов при успешном предоставлении разрешений
            UserKnobs.resetNotificationPermissionDeniedCount()
        }
    }

    /**
     * Сбрасывает отметку о запросе и счетчик отказов в разрешениях
     */
    suspend fun resetPermissionTracking() {
        // Clearing both values makes the user eligible for the prompt again, as if never asked.
        UserKnobs.setNotificationPermissionRequested(false)
        UserKnobs.resetNotificationPermissionDeniedCount()
    }

    /**
     * Проверяет, следует ли показать запрос разрешения на уведомления
     * Возвращает true только если:
     * 1. Разрешения еще не были предоставлены
     * 2. Не было больше 1 отказа
     */
    suspend fun shouldRequestNotificationPermission(context: Context): Boolean {
        // Если версия Android ниже 13, разрешения не требуются
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false
        }

        // Если разрешения уже предоставлены, запрос не нужен
        if (isNotificationPermissionGranted(context)) {
            return false
        }

        // Если количество отказов достигло лимита, не запрашиваем
        if (shouldNotRequestAgain(context)) {
            return false
        }

        // Проверяем, был ли запрос уже показан и не превышен ли лимит отказов
        val isRequested = UserKnobs.notificationPermissionRequested.first()
        val deniedCount = UserKnobs.notificationPermissionDeniedCount.first()

        // Показываем запрос только если:
        // 1. Еще не показывали (isRequested = false), или
        // 2. Количество отказов меньше лимита
        return !isRequested || deniedCount < 2
    }

    /**
     * Проверяет, не следует ли запрашивать разрешение снова из-за превышения лимита отказов
     */
    suspend fun shouldNotRequestAgain(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false
        }

        if (isNotificationPermissionGranted(context)) {
            return false
        }

        // The limit is 2 denials. A grant resets the count to 0.
        val deniedCount = UserKnobs.notificationPermissionDeniedCount.first()
        return deniedCount >= 2
    }

    /**
     * Проверяет, был ли уже показан запрос разрешения, которое так и не предоставлено
     */
    suspend fun isNotificationPermissionDenied(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false
        }

        if (isNotificationPermissionGranted(context)) {
            return false
        }

        // A granted permission has already returned false, so this flag here means it was asked
        // for and is still not granted.
        return UserKnobs.notificationPermissionRequested.first()
    }
}
