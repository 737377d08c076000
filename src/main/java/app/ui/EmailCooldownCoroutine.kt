/*
 * Clears the cooldown flag in GlobalState.visibilityState: at once when an enabled email config is
 * linked, otherwise after a one-minute delay if the flag is still set.
 */
package app.ui

import kotlinx.coroutines.delay

internal suspend fun emailCooldown(repository: MainNavigator, mode: ClientInfo) {
    val cooldownState = GlobalState.visibilityState
    val target = MainNavigator.awaitAndCheck(repository) == true

    if (!target || (mode == ClientInfo.LINK && linkedEmailConfig()?.linked != true)) {
        MainNavigator.awaitAndCheck(repository)
    }

    if (linkedEmailConfig()?.linked == true) {
        cooldownState.value = false
        return
    }

    if (cooldownState.value) {
        delay(60_000)
        cooldownState.value = false
    }
}

/**
 * Null unless the config has an email section whose enabled is exactly true.
 */
private fun linkedEmailConfig() = ConfigHolder.config?.email?.takeIf { it.enabled == true }
