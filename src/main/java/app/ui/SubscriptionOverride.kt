package app.ui

/**
 * A debug override of the subscription shown on the profile. No part of the app sets one, so it
 * stays off and every reader gets the real values.
 */
object SubscriptionOverride {
    @Volatile
    private var selected: String? = null

    /** The chosen override, null when off. */
    @JvmStatic
    fun current(): String? = selected

    @JvmStatic
    fun isEnabled(): Boolean = selected != null

    @JvmStatic
    fun hasSubscription(): Boolean = selected == "active"

    /** The address to show: [email] unless an override is on. */
    @JvmStatic
    fun resolveEmail(email: String?): String? = if (isEnabled()) null else email
}
