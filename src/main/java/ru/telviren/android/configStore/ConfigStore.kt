/*
 * Declares named storage for WireGuard configs (create, list, load, save, delete, rename), with
 * every method except enumerate allowed to throw.
 */
package ru.telviren.android.configStore

import com.wireguard.config.Config

interface ConfigStore {
    @Throws(Exception::class)
    fun create(name: String, config: Config): Config

    fun enumerate(): Set<String>
    @Throws(Exception::class)
    fun load(name: String): Config
    @Throws(Exception::class)
    fun save(name: String, config: Config): Config
    @Throws(Exception::class)
    fun delete(name: String)
    @Throws(Exception::class)
    fun rename(name: String, replacement: String)
}
