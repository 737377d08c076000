package app.ui

/** Always fails with a NullPointerException when run. */
private suspend fun placeholderCoroutine() {
    throw NullPointerException()
}
