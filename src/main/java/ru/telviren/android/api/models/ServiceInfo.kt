package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let payloads missing any key still decode; absent billing or cancel dates stay null.
 */
@Serializable
data class ServiceInfo(
    @SerialName("is_active") val isActive: Boolean = false,
    @SerialName("plan_name") val planName: String = "",
    val price: String = "",
    @SerialName("billing_period") val billingPeriod: String = "",
    @SerialName("next_billing_date") val nextBillingDate: Long? = null,
    @SerialName("cancelled_date") val cancelledDate: Long? = null,
) {
    /** The state as the management screen words it. */
    val statusText: String get() = if (isActive) "Активна" else "Не активна"

    /** The next payment's date, or the cancellation's (dd.MM.yyyy, from seconds); empty without either. */
    val formattedNextBilling: String
        get() = (nextBillingDate ?: cancelledDate)?.let(::formatDay).orEmpty()
}

/** A date in seconds as the subscription screens show it (dd.MM.yyyy). */
internal fun formatDay(seconds: Long): String =
    java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.getDefault()).format(java.util.Date(seconds * 1000))
