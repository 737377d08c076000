package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * Three labels stay raw JsonElement so that a non-string value there reaches extractText instead
 * of failing the whole decode.
 */
@Serializable
data class DependConfig(
    val papi: String? = null,

    @SerialName("title_label") val titleLabel: String? = null,

    @SerialName("description_label") val descriptionLabel: String? = null,

    @SerialName("about_view") val aboutView: String? = null,

    @SerialName("about_view_2") val aboutView2: String? = null,

    @SerialName("main1_text") val main1Text: String? = null,

    @SerialName("main2_text") val main2Text: String? = null,

    @SerialName("choose1_text") val choose1Text: String? = null,

    @SerialName("choose2_text") val choose2Text: String? = null,

    /** Raw JSON value; see [extractText]. */
    @SerialName("app_open_error_title") val appOpenErrorTitleRaw: JsonElement? = null,

    /** Raw JSON value; see [extractText]. */
    @SerialName("app_open_error_message") val appOpenErrorMessageRaw: JsonElement? = null,

    /** Raw JSON value; see [extractText]. */
    @SerialName("checking_text") val checkingTextRaw: JsonElement? = null,
) {
    companion object {
        /**
         * Returns the trimmed content of a JSON string primitive, or null when the value
         * is missing, not a string, or blank.
         */
        @JvmStatic
        fun extractText(ld: JsonElement?): String? {
            // Objects and arrays are not primitives, so they yield null.
            val primitive = ld as? JsonPrimitive ?: return null
            // JSON null, numbers and booleans are primitives but not strings, so 42 yields null
            // rather than "42".
            if (!primitive.isString) return null
            // "  Retry " becomes "Retry", and whitespace-only becomes null.
            return primitive.content.trim().takeIf { it.isNotEmpty() }
        }
    }
}
