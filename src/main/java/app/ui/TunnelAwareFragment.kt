/*
 * Keeps the hosting BaseActivity's tunnel-change listener list in step with the fragment's
 * attachment; hosts of any other activity type are skipped.
 */
package app.ui

import android.content.Context
import ru.telviren.android.activity.BaseActivity

/** Base for fragments that need [BaseActivity] tunnel-selection callbacks. */
abstract class TunnelAwareFragment : androidx.fragment.app.Fragment(), BaseActivity.OnSelectedTunnelChangedListener {
    /**
     * Both overrides are final, so subclasses cannot bypass registration or removal.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? BaseActivity)?.addOnSelectedTunnelChangedListener(this)
    }

    final override fun onDetach() {
        (activity as? BaseActivity)?.removeOnSelectedTunnelChangedListener(this)
        super.onDetach()
    }
}
