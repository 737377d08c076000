/*
 * Registers the given Uri through the measurementManager held by dataSource.
 */
package app.ui

import android.net.Uri

private suspend fun uriSendCoroutine(dataSource: MeasurementFutures, uri: Uri) {
    dataSource.measurementManager.register(uri)
}
