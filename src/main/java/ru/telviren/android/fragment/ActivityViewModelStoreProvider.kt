/*
 * Provides a fragment's host-activity ViewModelStore as a function value.
 */
package ru.telviren.android.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Throws if the fragment is not yet attached to an activity.
        return fragment.requireActivity().viewModelStore
    }
}
