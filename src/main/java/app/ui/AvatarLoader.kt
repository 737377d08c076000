package app.ui

import android.graphics.Bitmap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class AvatarLoader(
    private val screen: SettingsFragment,
    private val bitmap: Bitmap,
    private val source: CropRequest,
    private val size: Int,
) {

    suspend operator fun invoke() {
        // Any exception from cropping, other than cancellation, becomes null and is reported as the invalid-image error.
        // Cropping runs on the IO dispatcher.
        val cropped = runCatching {
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.IO, BitmapCropTask(bitmap, source, size, null) as suspend CoroutineScope.() -> Bitmap)
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()
        // Processing is cleared once the crop fails or the upload finishes.
        if (cropped == null) {
            screen.avatarState.isUploading.value = false
            screen.avatarState.showError(ConfigHolder.localized("profile_avatar_fail_open", AVATAR_ERROR_INVALID_IMAGE))
            return
        }
        val errorMessage = AvatarManager.uploadAvatar(cropped)
        screen.avatarState.isUploading.value = false
        if (errorMessage != null) {
            screen.avatarState.showError(errorMessage)
            // On upload failure the sheet is kept open so the error stays visible.
            screen.avatarState.sheetVisible.value = true
            return
        }
        screen.view?.let { HapticHelper(it).performTick() }
        // The checks below read the state after this 900 ms pause, not at upload time.
        delay(900L)
        // Шторка закрывается, только если в ней не осталось ни фото, ни ошибки.
        if (screen.avatarState.pendingBitmap.value == null) {
            if (screen.avatarState.errorText.value == null) {
                screen.avatarState.sheetVisible.value = false
            }
        }
    }
}

internal const val AVATAR_ERROR_INVALID_IMAGE = "Не получилось открыть это фото. Выберите другое"
