package ru.telviren.android.api.models

import kotlinx.serialization.Serializable

// Класс для парсинга JSON-ответа
@Serializable
data class ActivationResponse(
    val result: Int? = null,
    val link: String? = null,
    val title: String? = null,
    val message: String? = null,
    val success: Boolean? = null
)
