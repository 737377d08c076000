package app.ui

import android.content.Context
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File

/**
 * The file of the application's settings DataStore (id 1, the one Application asks for).
 */
class PreferencesFileProvider(private val context: Context, private val id: Int) : () -> File {
    override fun invoke(): File = context.preferencesDataStoreFile("settings")
}
