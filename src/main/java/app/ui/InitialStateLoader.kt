/*
 * Awaits the settings data. When the kernel-module flag is true it clears email, and otherwise it
 * sets isVisible.
 */
package app.ui

suspend fun SettingsFragment.loadInitialState() {
        // One-time initial state
        val kernelEnabled = AppContext.get().dataSource.getData()
            .awaitValue { it[settings.enableKernelModule] == true }
        if (kernelEnabled == true) email = false else isVisible = true
    }
