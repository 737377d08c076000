package app.ui

/** When a throttled report last went out (wall clock); 0 before the first. */
class ThrottleState {
    var lastFiredAt = 0L
}
