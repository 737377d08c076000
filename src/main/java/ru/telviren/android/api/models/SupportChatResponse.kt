package ru.telviren.android.api.models

import kotlinx.serialization.Serializable

// Поле обязательно в JSON, но может быть null.
@Serializable
data class SupportChatResponse(
    val response: String?,
)
