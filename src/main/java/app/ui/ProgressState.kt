package app.ui

/** A step in progress, with the text to show for it. */
data class ProgressState(val text: String)
