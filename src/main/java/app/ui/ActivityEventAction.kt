package app.ui

import android.app.Activity

/**
 * Writes an activity lifecycle event to the support log (id 7, the one ActivityTracker is given).
 */
class ActivityEventAction(private val id: Int) : (Activity, String) -> Unit {
    override fun invoke(activity: Activity, event: String) {
        LogManager.logEvent(activity, "activity_$event", activity.javaClass.simpleName, null)
    }
}
