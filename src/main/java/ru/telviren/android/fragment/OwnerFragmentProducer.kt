/*
 * Returns the fragment it was built with on every call.
 */
package ru.telviren.android.fragment

import androidx.fragment.app.Fragment

class OwnerFragmentProducer(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
