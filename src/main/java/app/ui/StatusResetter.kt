/*
 * After 2.5 seconds, sets DisconnectedState only if the state is still the identical DoneState
 * instance passed in.
 */
package app.ui

import kotlinx.coroutines.delay
import ru.telviren.android.viewmodel.VPNViewModel

suspend fun StatusResetter(vm: VPNViewModel, state: ConnectionState.DoneState) {
    delay(2500)
    if (vm.connectionState.getValue() === state) {
        vm.connectionState.setValue(ConnectionState.DisconnectedState)
    }
}
