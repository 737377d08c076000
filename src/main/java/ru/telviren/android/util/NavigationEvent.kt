/*
 * Declares a closed set of events; objects carry no data and data classes carry text or a URL, so
 * a when over them can be exhaustive.
 */
package ru.telviren.android.util

sealed class NavigationEvent {
    object ShowSettingsScreen : NavigationEvent()
    object ShowSubscriptionScreen : NavigationEvent()
    data class ShowToast(val message: String) : NavigationEvent()
    /**
     * Title has a default, so callers can pass only a named message.
     */
    data class ShowError(val title: String = "Ошибка", val message: String) : NavigationEvent()
    data class OpenExternalLink(val url: String) : NavigationEvent()
    object ServerChangeSuccess : NavigationEvent()
    object CancellationSuccess : NavigationEvent()
}
