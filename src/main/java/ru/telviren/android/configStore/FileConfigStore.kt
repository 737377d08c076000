/*
 * Keeps each config as UTF-8 wg-quick text in "<name>.conf" inside the app's private files
 * directory, failing with localized IOExceptions; create requires the file absent, save requires
 * it present.
 */
package ru.telviren.android.configStore

import android.content.Context
import com.wireguard.config.BadConfigException
import com.wireguard.config.Config
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.charset.StandardCharsets
import ru.telviren.android.R

class FileConfigStore(private val context: Context) : ConfigStore {
    /**
     * The name is used verbatim, so "home" maps to filesDir/home.conf.
     */
    private fun fileFor(name: String): File = File(context.filesDir, "$name.conf")

    @Throws(IOException::class)
    override fun create(name: String, config: Config): Config {
        val file = fileFor(name)
        // createNewFile atomically returns false when the file already exists, so create never
        // overwrites a config.
        if (!file.createNewFile())
            throw IOException(context.getString(R.string.config_file_exists_error, file.name))
        file.outputStream().use { it.write(config.toWgQuickString().toByteArray(StandardCharsets.UTF_8)) }
        return config
    }

    /**
     * Drops the five-character ".conf" suffix, so "home.conf" becomes "home"; only files directly
     * in the private directory are listed.
     */
    override fun enumerate(): Set<String> =
        context.fileList().filter { it.endsWith(".conf") }.map { s -> s.substring(0, s.length - 5) }.toSet()

    @Throws(BadConfigException::class, IOException::class)
    override fun load(name: String): Config = fileFor(name).inputStream().use { Config.parse(it) }

    @Throws(IOException::class)
    override fun save(name: String, config: Config): Config {
        val file = fileFor(name)
        // Save only overwrites an existing regular file; a missing one is an error rather than
        // being created.
        if (!file.isFile)
            throw FileNotFoundException(context.getString(R.string.config_not_found_error, file.name))
        file.outputStream().use { it.write(config.toWgQuickString().toByteArray(StandardCharsets.UTF_8)) }
        return config
    }

    @Throws(IOException::class)
    override fun delete(name: String) {
        val file = fileFor(name)
        if (!file.delete())
            throw IOException(context.getString(R.string.config_delete_error, file.name))
    }

    @Throws(IOException::class)
    override fun rename(name: String, replacement: String) {
        val source = fileFor(name)
        val target = fileFor(replacement)
        // Reserving the target first makes the rename fail when that name is taken, instead of
        // overwriting it.
        if (!target.createNewFile())
            throw IOException(context.getString(R.string.config_exists_error, replacement))
        if (!source.renameTo(target)) {
            // Removes the empty placeholder reserved above so a failed rename leaves no stray
            // config.
            target.delete()
            throw IOException(context.getString(R.string.config_rename_error, source.name))
        }
    }

    companion object {
        private const val TAG = "TelviRen/FileConfigStore"
    }
}
