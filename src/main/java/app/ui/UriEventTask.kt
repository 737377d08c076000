/*
 * Forwards a URI and input event to measurementManager.registerSource, returning its result.
 */
package app.ui

import android.net.Uri
import android.view.InputEvent

suspend fun UriEventTask.registerSourceEvent(uri: Uri, event: InputEvent) = measurementManager.registerSource(uri, event)
