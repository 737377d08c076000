package ru.telviren.android.dialog

/**
 * Запрос на показ алёрта с необязательными кнопками.
 */
data class CriticalAlert(
    val message: String,
    val primaryButton: AlertButton? = null,
    val secondaryButton: AlertButton? = null,
)
