/*
 * A suspending wrapper that passes the file argument to the view model's uploadDesyncStats.
 */
package app.ui

import ru.telviren.android.viewmodel.VPNViewModel

internal suspend fun uploadDesyncStats(
    file: String,
    viewModel: VPNViewModel
) {
    viewModel.uploadDesyncStats(file)
}
