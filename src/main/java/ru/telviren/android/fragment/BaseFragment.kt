/*
 * Each subclass is registered as a selected-tunnel listener on its BaseActivity host for as long
 * as it is attached. Subclasses must implement the listener interface's methods themselves.
 */
package ru.telviren.android.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import ru.telviren.android.activity.BaseActivity

abstract class BaseFragment : Fragment(), BaseActivity.OnSelectedTunnelChangedListener {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = activity
        // A host that is not a BaseActivity gets no registration, and the matching check in
        // onDetach then skips removal.
        if (activity is BaseActivity) {
            activity.addOnSelectedTunnelChangedListener(this)
        }
    }

    /**
     * Removal runs before super.onDetach, so the activity stops notifying this fragment before
     * detaching completes.
     */
    override fun onDetach() {
        val activity = activity
        if (activity is BaseActivity) {
            activity.removeOnSelectedTunnelChangedListener(this)
        }
        super.onDetach()
    }

    companion object {
        private const val TAG = "TelviRen/BaseFragment"
    }
}
