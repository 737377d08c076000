/*
 * Loads configuration through ConfigHolder.load and returns its result unchanged.
 */
package app.ui

class MainConfigFetch {
    suspend fun run(): Any? {
        return ConfigHolder.load()
    }
}
