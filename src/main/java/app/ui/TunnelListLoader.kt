package app.ui

import ru.telviren.android.fragment.TunnelListFragment

/**
 * Loads the tunnel list from the tunnel manager and hands it to the fragment binding.
 */
class TunnelListLoader(private val owner: TunnelListFragment) {

    suspend fun load() {
        // Throws NullPointerException if the binding is not set when loading runs.
        val binding = owner.binding!!
        val item = AppContext.getTunnelManager()
        binding.tunnels = item.getTunnels()
    }
}
