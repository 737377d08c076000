package app.ui

/**
 * requireContext throws if the fragment is not attached.
 */
suspend fun HomeFragment.warmup() {
    PushTokenSync.warmup(requireContext())
}
