/*
 * For a positive value, emits START at once. Otherwise it waits stopDelay, emits STOP and waits
 * resetDelay only when resetDelay is positive, then emits STOP_AND_RESET_REPLAY_CACHE.
 */
package app.ui

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun SessionTimerEmitter(
    timerConfig: TimerConfig,
    emit: FlowCollector<LifecycleEvent>,
    value: Int,
) {
    if (value > 0) {
        emit.emit(LifecycleEvent.START)
    } else {
        delay(timerConfig.stopDelay)
        if (timerConfig.resetDelay > 0L) {
            emit.emit(LifecycleEvent.STOP)
            delay(timerConfig.resetDelay)
        }
        emit.emit(LifecycleEvent.STOP_AND_RESET_REPLAY_CACHE)
    }
}
