package app

import androidx.lifecycle.Observer

/**
 * Observes the view model's server state for the navigator. The home screen draws that state
 * itself, so nothing more happens here.
 */
class ServerStateObserver : Observer<Any?> {
    override fun onChanged(value: Any?) = Unit
}
