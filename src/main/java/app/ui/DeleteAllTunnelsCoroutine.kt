/*
 * Deletes each tunnel the manager lists, and reports any failure to errorHost.
 */
package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.telviren.android.Application

suspend fun kotlinx.coroutines.CoroutineScope.deleteAllTunnels(errorHost: ErrorHost) {
                try {
                    val mgr = Application.instance!!.telviRenManager
                    // Get all tunnels
                    val tunnels = mgr.getTunnels()
                    for (tunnel in tunnels) {
                        Application.instance!!.telviRenManager.delete(tunnel)
                    }
                } catch (e: Exception) {
                    // A throw stops the loop, so later tunnels are never tried, and the error
                    // reaches errorHost on the main dispatcher.
                    withContext(Dispatchers.Main) {
                        app.ui.errCoroutine(errorHost, e)
                    }
                }
            }
