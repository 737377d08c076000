package app.ui

/**
 * App-wide helpers and flags that many screens read: the session and onboarding flags and lookups
 * into the profile part of the config.
 */
object AvatarParser {
    /** Set for the session in which the app runs for the first time. */
    @JvmField
    var firstSession = false

    /** Set once the user has gone through the onboarding pages. */
    @JvmField
    var onboardingFinished = false

    /** Set at a start that found onboarding not yet shown. */
    @JvmField
    var onboardingPending = false

    /** Whether onboarding has never been shown on this install. */
    @JvmStatic
    fun needsOnboarding(context: android.content.Context): Boolean =
        !onboardingFinished &&
            context.getSharedPreferences("AppPreferences", 0).getLong("onboarding_shown_at", 0L) == 0L

    private val json = kotlinx.serialization.json.Json { ignoreUnknownKeys = true }

    /** The avatar info in the config or an avatar reply; null when absent or unreadable. */
    @JvmStatic
    fun parseAvatar(element: kotlinx.serialization.json.JsonElement?): AvatarInfoDto? =
        element?.let { runCatching { json.decodeFromJsonElement(AvatarInfoDto.serializer(), it) }.getOrNull() }
}
