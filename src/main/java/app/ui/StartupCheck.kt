/*
 * Runs StartupTask with the enabled flag on a background dispatcher, starting again with the new
 * value whenever enabled changes.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.withContext
import ru.telviren.android.Application

@Composable
fun StartupCheck(enabled: Boolean) {
    // When the key changes, the previous run is cancelled.
    LaunchedEffect(enabled) {
        val setting  = SettingKeys.enableKernelModule
        val instance = Application.instance
        withContext(AppContext.backgroundDispatcher()) {
            StartupTask(enabled)
        }
    }
}
