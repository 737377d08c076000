package app.ui

import kotlinx.coroutines.CoroutineScope

suspend fun mutateFloatJob(owner: SwipeDismissState, targetValue: Float, scope: CoroutineScope) {
    // Runs FloatStateSync through owner.dragMutex, so it does not overlap other work holding that
    // mutex.
    owner.dragMutex.mutate(block = FloatStateSync(targetValue, owner, scope))
}
