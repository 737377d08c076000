package app.ui

/** Sending the batch failed; the entries stay pending. */
class SendError(val message: String) : ChatResult()
