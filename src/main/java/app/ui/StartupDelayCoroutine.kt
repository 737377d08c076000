package app.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.telviren.android.viewmodel.VPNViewModel

/**
 * Waits 700 ms, sets the pending flag, then launches [runStartupVerification] in the
 * view model's scope.
 */
private suspend fun startupDelayCoroutine(view: VPNViewModel) {
    delay(700)
    // The flag is already set when the verification starts.
    view.suppressSubVerifyPending = true
    // The verification runs on Default in the view model's scope and can outlive this function.
    view.viewModelScope.launch(Dispatchers.Default) {
        runStartupVerification(view)
    }
}
