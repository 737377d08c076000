/*
 * Immutable giveaway settings with defaults for each field; only prizeDetails may be null.
 */
package ru.telviren.android.compose

data class GiveawayConfig(
    val prizeCount: Int = 1,
    val prizeName: String = "iPhone",
    val prizeDetails: String? = null,
    val endDate: String = "",
    val channel: String = "@example_channel",
    val telegramUrl: String = "https://t.me/example_channel"
)
