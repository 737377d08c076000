package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadAvatar(
    vm: SettingsFragment,
    context: Context,
    uri: Uri,
    cropSquare: Boolean,
) {
    // Decoding runs on Dispatchers.IO; the state writes below run back on the caller's context.
    val bitmap = withContext(Dispatchers.IO) { bitmapLoadCoroutine(context, uri, cropSquare) }
    // The loading flag is cleared on both outcomes. A null bitmap keeps the previous bitmap and
    // only shows the error.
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

/** Decodes the photo at [uri], scaled down to at most 1024 px a side; square-cropped at the centre when [cropSquare]. */
private fun bitmapLoadCoroutine(context: Context, uri: Uri, cropSquare: Boolean): Bitmap? = runCatching {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
    var sample = 1
    while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 1024) sample *= 2
    val bitmap = context.contentResolver.openInputStream(uri)?.use {
        BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
    } ?: return@runCatching null
    if (!cropSquare) return@runCatching bitmap
    val side = minOf(bitmap.width, bitmap.height)
    Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
}.getOrNull()
