package app.ui

import ru.telviren.android.fragment.TunnelListFragment

/** A function of the home screen chosen by kind: 11 formats a server's address as its number (the server chip's). */
class BackPressedCallback2(private val fragment: TunnelListFragment, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        11 -> fragment.generateServerNumber(value as String)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
