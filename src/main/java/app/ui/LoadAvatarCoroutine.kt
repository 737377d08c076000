package app.ui

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadAvatar(
    vm: SettingsFragment,
    context: Context,
    uri: Uri,
    cropSquare: Boolean,
) {
    // Decoding runs on Dispatchers.IO; the state writes below run back on the caller's context.
    val bitmap = withContext(Dispatchers.IO) { bitmapLoadCoroutine(context, uri, cropSquare) }
    // The loading flag is cleared on both outcomes. A null bitmap keeps the previous bitmap and
    // only shows the error.
    vm.avatarState.isLoading.value = false
    if (bitmap != null) {
        vm.avatarState.bitmap.value = bitmap
    } else {
        vm.avatarState.showError(
            "profile_avatar_fail_open".getConfigValue(
                "Не получилось открыть это фото. Выберите другое"
            )
        )
    }
}
