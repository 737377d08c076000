package app.ui

import ru.telviren.android.api.models.InfoAlert
import ru.telviren.android.fragment.TunnelListFragment

/**
 * A function of the home screen chosen by kind: 3 runs the info banner's action and 4 closes it
 * (InfoBannerSlot), 11 formats a server's address as its number (the server chip's).
 */
class BackPressedCallback2(private val fragment: TunnelListFragment, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        3 -> fragment.handleAlertAction(value as InfoAlert)
        4 -> fragment.handleAlertDismiss(value as InfoAlert)
        11 -> fragment.generateServerNumber(value as String)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
