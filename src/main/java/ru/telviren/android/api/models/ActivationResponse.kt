package ru.telviren.android.api.models

import kotlinx.serialization.Serializable

// Класс для парсинга JSON-ответа
@Serializable
data class ActivationResponse(
    @JvmField val result: Int? = null,
    @JvmField val link: String? = null,
    @JvmField val title: String? = null,
    @JvmField val message: String? = null,
    @JvmField val success: Boolean? = null
)
