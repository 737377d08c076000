package app

/** A tab's fragment that reacts when its tab is selected again while it shows. */
interface BackPressHelper2 {
    fun onReselected()
}
