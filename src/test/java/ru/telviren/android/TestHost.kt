package ru.telviren.android

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/** What the device would do for the app under Robolectric: time passing and the network showing up. */
object TestHost {
    /** Runs the main looper [rounds] times [stepMs] ahead, letting background requests answer between. */
    fun settle(rounds: Int, stepMs: Long = 200, pauseMs: Long = 50) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        Thread.sleep(pauseMs)
    }

    /** A device reports its active network to the registered callbacks; Robolectric doesn't on its own. */
    fun announceNetwork(activity: Activity) {
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork ?: ShadowNetwork.newInstance(1)) }
    }
}
