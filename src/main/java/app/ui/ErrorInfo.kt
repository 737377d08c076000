package app.ui

/**
 * Why a request failed on the way to the host: name lookup, connecting, TLS, or a timeout.
 */
enum class ErrorInfo {
    TRANSPORT_DNS,
    TRANSPORT_CONNECT,
    TRANSPORT_TLS,
    TRANSPORT_TIMEOUT,
}
