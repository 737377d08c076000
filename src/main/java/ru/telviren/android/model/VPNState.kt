package ru.telviren.android.model

/**
 * The VPN connection state the screens show.
 */
enum class VPNState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    ERROR,
    ENABLED,
    DISABLED,
}
