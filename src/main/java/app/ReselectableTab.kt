package app

/** A tab's fragment that reacts when its tab is selected again while it shows. */
interface ReselectableTab {
    fun onReselected()
}
