/*
 * Decodes an avatar image on the IO dispatcher and reports the result into the settings avatar
 * state, either as a pending bitmap or as an error message.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadAvatar(
    vm: SettingsFragment,
    context: Context,
    uri: Uri,
    cropSquare: Boolean,
) {
    val bitmap = withContext(Dispatchers.IO) { BitmapLoadCoroutine(context, uri, cropSquare, null).invoke(this, null) as Bitmap? }
    // Cleared before branching, so both success and failure end the busy state.
    vm.avatarState.isBusy.value = false
    if (bitmap != null) {
        vm.avatarState.pendingBitmap.value = bitmap
    } else {
        vm.avatarState.showError(
            ConfigStore.getConfigValue(
                "profile_avatar_fail_open",
                "Не получилось открыть это фото. Выберите другое"
            )
        )
    }
}
