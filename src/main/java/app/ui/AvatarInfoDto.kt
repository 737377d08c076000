package app.ui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The avatar part of the config and of the avatar replies. [email] is the id (version) of the
 * stored photo, null when the account has none; [present] says whether the server holds a photo.
 */
@Serializable
data class AvatarInfoDto(
    @SerialName("id") val email: String? = null,
    val present: Boolean = email != null,
)

/** What a refresh does with the avatar info it got. */
enum class AvatarAction { NONE, FETCH, CLEAR }
