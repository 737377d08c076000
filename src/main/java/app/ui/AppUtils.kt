package app.ui

import ru.telviren.android.api.models.EmailConfig
import ru.telviren.android.api.models.MainConfig

/** Lookups into the e-mail part of the config. */
object AppUtils {
    /** The e-mail section when the config turns it on. */
    @JvmStatic
    fun emailConfig(config: MainConfig?): EmailConfig? = config?.email?.takeIf { it.enabled == true }

    /** The address linked to this device's subscription, if one is linked. */
    @JvmStatic
    fun emailAccount(config: MainConfig?): String? =
        config?.email?.takeIf { it.linked == true }?.let { it.email ?: it.emailMasked }

    /** Whether the config offers restoring a subscription by e-mail. */
    @JvmStatic
    fun canRestore(config: MainConfig?): Boolean {
        val email = emailConfig(config) ?: return false
        return email.isEmailRestoreMode && (email.settingsRestore ?: (config?.subActive != true))
    }
}
