/*
 * Describes one informational alert decoded from JSON with kotlinx.serialization, keeping display
 * text, actions, light and dark colours, layout flags and giveaway details in one flat record. The
 * class has no logic of its own, so the code that reads it decides which fields apply.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InfoAlert(
    val id: String? = null,
    @SerialName("duration_minutes") val durationMinutes: Int? = null,
    val type: String? = null,
    val title: String? = null,
    val description: String? = null,
    val message: String? = null,
    val button: String? = null,
    val function: String? = null,
    val link: String? = null,
    @SerialName("present_title") val presentTitle: String? = null,
    @SerialName("present_description") val presentDescription: String? = null,
    @SerialName("present_button") val presentButton: String? = null,
    @SerialName("present_button_link") val presentButtonLink: String? = null,
    val screen: String? = null,
    @SerialName("web_style") val webStyle: String? = null,
    @SerialName("share_text") val shareText: String? = null,
    @SerialName("share_url") val shareUrl: String? = null,
    @SerialName("dialog_title") val dialogTitle: String? = null,
    @SerialName("dialog_text") val dialogText: String? = null,
    @SerialName("dialog_buttons") val dialogButtons: List<InfoAlertDialogButton>? = null,
    @SerialName("bg_color") val bgColor: String? = null,
    @SerialName("text_color") val textColor: String? = null,
    @SerialName("bg_color_dark") val bgColorDark: String? = null,
    @SerialName("text_color_dark") val textColorDark: String? = null,
    val icon: String? = null,
    val position: String? = null,
    val compact: Boolean? = null,
    val dismissible: Boolean? = null,
    val pulse: Boolean? = null,
    @SerialName("image_url") val imageUrl: String? = null,
    @SerialName("giveaway_prize_count") val giveawayPrizeCount: Int? = null,
    @SerialName("giveaway_prize_name") val giveawayPrizeName: String? = null,
    @SerialName("giveaway_prize_details") val giveawayPrizeDetails: String? = null,
    @SerialName("giveaway_end_date") val giveawayEndDate: String? = null,
    @SerialName("giveaway_channel") val giveawayChannel: String? = null,
    @SerialName("giveaway_telegram_url") val giveawayTelegramUrl: String? = null,
)
