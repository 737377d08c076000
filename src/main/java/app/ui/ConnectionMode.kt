package app.ui

/**
 * How the connection is doing after the tunnel came up: not checked yet, being checked (again),
 * verified to carry traffic, failing, or being repaired.
 */
enum class ConnectionMode {
    NONE,
    CHECKING,
    RECHECKING,
    PROTECTED,
    PROBLEM,
    REPAIRING,
}
