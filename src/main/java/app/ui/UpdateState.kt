package app.ui

/**
 * Where an app update stands: idle ([UpdateCancelled]), [Preparing], [Downloading], waiting for
 * the install permission ([NeedsPermission]), for the user's confirmation in the system installer
 * ([ConfirmingInstall]), [Installed], or [Failed].
 */
abstract class UpdateState

object UpdateCancelled : UpdateState()

object Preparing : UpdateState()

/** [downloaded] of [total] bytes (-1 when unknown), [progress] percent (-1 when unknown). */
data class Downloading(val downloaded: Long, val total: Long, val progress: Int) : UpdateState()

/** The update failed with [message]; [attempts] counts the failures so far. */
data class Failed(val message: String, val attempts: Int) : UpdateState()
