/*
 * Builds a VPNViewModel from the application context, whatever modelClass is requested, and casts
 * it to T.
 */
package ru.telviren.android.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.telviren.android.viewmodel.VPNViewModel

internal class MainActivityViewModelFactory(
    private val activity: MainActivity,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        VPNViewModel(
            activity.applicationContext
        ) as T
}
