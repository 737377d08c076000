/*
 * Persists a network profile and two addresses into plain-text files under the app's files
 * directory. It then asks the view model to reconnect when anything relevant changed or force is
 * set. Before overwriting them, it reads the old settings, ports and v6 files, and those old
 * contents decide whether the reconnect happens. A null profile writes empty settings and ports,
 * "0" flags and an empty override list.
 */
package app.ui

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.telviren.android.api.models.NetProfile
import ru.telviren.android.backend.XrayBackend
import ru.telviren.android.viewmodel.VPNViewModel

internal class WriteProfileFilesCoroutine(
    private val viewModel: VPNViewModel,
    private val profile: NetProfile?,
    private val primaryAddress: String?,
    private val secondaryAddress: String?,
    private val force: Boolean
) : suspend (CoroutineScope) -> Unit {
    /**
     * Lets the class be launched directly as a coroutine block; the scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend fun invoke() {
        try {
            val filesDir = viewModel.context.filesDir
            val profileSettingsText = profile?.toSettingsText() ?: ""
            val profilePortsText = profile?.toPortsText() ?: ""
            
            val settingsFile = File(filesDir, "np_be_dev.txt")
            val portsFile = File(filesDir, "np_be_prt.txt")
            
            // Captured before the writes below; otherwise the change test at the end would compare
            // against the new contents.
            val oldSettings = if (settingsFile.isFile) FileUtils.readText(settingsFile) else ""
            val oldPorts = if (portsFile.isFile) FileUtils.readText(portsFile) else ""
            
            FileUtils.writeText(settingsFile, profileSettingsText)
            FileUtils.writeText(portsFile, profilePortsText)
            
            val accessFile = File(filesDir, "np_access.txt")
            val accessText = if (profile?.access == true) "1" else "0"
            FileUtils.writeText(accessFile, accessText)
            
            // A failure to toggle service accounting is swallowed so the remaining files are still
            // written.
            try {
                val serviceOn = profile?.access == true
                XrayBackend.setServiceAccounting(serviceOn)
            } catch (ignore: Throwable) {
            }
            
            val overridableFile = File(filesDir, "np_over.txt")
            val overridableList = profile?.overridable ?: emptyList()
            // A list of "a" and "b" becomes "a,b"; an empty list writes an empty file.
            val overridableText = overridableList.joinToString(",")
            FileUtils.writeText(overridableFile, overridableText)
            
            val lockAllFile = File(filesDir, "np_lock.txt")
            FileUtils.writeText(lockAllFile, if (profile?.lockAll == true) "1" else "0")
            
            val v6Endpoint = profile?.settings?.v6Endpoint ?: 0
            val primary = primaryAddress?.trim() ?: ""
            val secondary = secondaryAddress?.trim() ?: ""
            // Three lines: the endpoint number, then the trimmed primary and secondary addresses,
            // each empty when null.
            val v6Text = "$v6Endpoint\n$primary\n$secondary"
            
            val v6File = File(filesDir, "np_v6.txt")
            val existingV6 = if (v6File.isFile) FileUtils.readText(v6File) else ""
            FileUtils.writeText(v6File, v6Text)
            
            // First line of the previous v6 file, which holds its endpoint number; a missing file
            // or an unparsable line counts as 0.
            val existingLines = existingV6.substringBefore('\n', existingV6).trim()
            val profileV6Mode = existingLines.toIntOrNull() ?: 0
            // A text change alone does not count: old "0\n\n" and new "0\na\n" differ, but with
            // both endpoints 0 no reconnect is triggered.
            val v6Changed = v6Text != existingV6 && (v6Endpoint != 0 || profileV6Mode != 0)
            
            // Nothing to apply when neither the profile files nor the v6 settings changed
            val settingsChanged = profileSettingsText == oldSettings && profilePortsText == oldPorts
            // The files are already rewritten at this point; returning only skips the reconnect.
            if (settingsChanged && !v6Changed && !force) return
            
            // The tunnel is brought up again on the main thread so the backend reads the new files.
            withContext(Dispatchers.Main) {
                viewModel.reconnectIfNeeded()
            }
        } catch (e: Exception) {
            // Any exception ends the write and is passed on to the caller. Files written before
            // the failure keep their new contents.
            e.message
            throw e
        }
    }
}
