package app.ui

/** The mark GlobalState.detailsViewedState keeps; no file reads more of it than its presence. */
class StateHolder
