package ru.telviren.android.model

internal suspend fun TunnelManager.enumerateTunnelNames(): Set<String> {
    // Names come from the config store, not from the backend's running set.
    return configStore.enumerate()
}
