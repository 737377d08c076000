package app.ui

import android.app.Activity

/**
 * Reports each activity's start, resume, pause, stop and destroy to the action it is given.
 */
class ActivityTracker(private val action: (Activity, String) -> Unit) : ActivityLifecycleAdapter() {
    override fun onActivityStarted(activity: Activity) = action(activity, "start")

    override fun onActivityResumed(activity: Activity) = action(activity, "resume")

    override fun onActivityPaused(activity: Activity) = action(activity, "pause")

    override fun onActivityStopped(activity: Activity) = action(activity, "stop")

    override fun onActivityDestroyed(activity: Activity) = action(activity, "destroy")
}
