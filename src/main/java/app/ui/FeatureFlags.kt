package app.ui

import android.graphics.Bitmap

/** Values handed from the start to the main screen. */
object FeatureFlags {
    /**
     * A picture of the splash screen for MainActivity to fade out over its first frame; null when
     * there is none.
     */
    @JvmField
    @Volatile
    var splashBitmap: Bitmap? = null
}
