package app.ui

/**
 * The fields of one analytics event. Sending delivers nowhere in this build: there is no analytics
 * service, and AnalyticsLogger.logEvent drops its events the same way.
 */
class EventMap : LinkedHashMap<String, String>() {
    fun send() {}
}
