package app.ui

/**
 * What the home screen's server chip shows: nothing running (a tap changes the server), a step in
 * progress with its text, or the change done, naming the new server.
 */
sealed class ServerState

object DisconnectedState : ServerState()

/** A step in progress, with the text to show for it. */
data class ProgressState(val text: String) : ServerState()

/** The change is done; [serverId] is the new server's address, shown as its number. */
data class DoneState(val serverId: String) : ServerState()
