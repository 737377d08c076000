package ru.telviren.android.dialog

/** Кнопка алёрта: текст и действие по нажатию. */
data class AlertButton(
    val text: String,
    val action: () -> Unit,
)
