package app.ui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The avatar part of the config and of the avatar replies. [email] is the id (version) of the
 * stored photo, null when the account has none; [present] says whether the account has a profile
 * photo to act on, [canUpload] whether it may set one, [imageSize] the side of the uploaded square.
 */
@Serializable
data class AvatarInfoDto(
    @SerialName("id") val email: String? = null,
    val present: Boolean = email != null,
    @SerialName("can_upload") val canUpload: Boolean = false,
    @SerialName("image_size") val imageSize: Int? = null,
)

/** What a refresh does with the avatar info it got. */
enum class AvatarAction { NONE, FETCH, CLEAR }
