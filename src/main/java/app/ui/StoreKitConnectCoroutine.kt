/*
 * Runs a timed connection sequence: it marks the model busy and counts down once a second, then
 * sets a fixed endpoint and connected.
 */
package app.ui

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import ru.telviren.android.viewmodel.VPNViewModel

private suspend fun storeKitConnect(model: VPNViewModel) {
    try {
        model.busy.value = true
        model.statusText.value = "Подключение через StoreKit..."
        val timerDuration = 15
        // 15 downTo 0 is 16 steps, so about 16 seconds pass.
        for (i in timerDuration downTo 0) {
            model.countdown.value = i
            model.statusText.value = "Ожидание: $i сек..."
            kotlinx.coroutines.delay(1000)
        }

        model.endpoint.value = "0.0.0.0"
        model.connected.value = true
    } catch (e: CancellationException) {
        // Rethrown so that cancellation propagates and is not reported as a connection error.
        throw e
    } catch (e: Exception) {
        model.errorText.value = "Ошибка при подключении"
    } finally {
        model.busy.value = false
        model.statusText.value = null
        model.countdown.value = 0
    }
}
