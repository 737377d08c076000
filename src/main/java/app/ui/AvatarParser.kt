package app.ui

/**
 * App-wide helpers and flags that many screens read: the session and onboarding flags and lookups
 * into the profile part of the config.
 */
object AvatarParser {
    /** Set for the session in which the app runs for the first time. */
    @JvmField
    var firstSession = false
}
