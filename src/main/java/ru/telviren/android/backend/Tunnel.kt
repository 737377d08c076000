package ru.telviren.android.backend

/**
 * A named tunnel as the backends see it: they report every state they reach through onStateChange.
 */
interface Tunnel {
    val name: String

    fun onStateChange(newState: State)

    enum class State {
        DOWN,
        TOGGLE,
        UP,
    }
}
