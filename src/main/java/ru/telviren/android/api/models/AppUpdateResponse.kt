package ru.telviren.android.api.models

import kotlinx.serialization.Serializable

/** `update` is null when the field is absent. */
@Serializable
data class AppUpdateResponse(val update: AppUpdate? = null)
