package app.ui

import ru.telviren.android.api.models.MainConfig

/**
 * The remote configuration as last loaded from the server's /main reply.
 */
object ConfigHolder2 {
    @JvmField
    @Volatile
    var config: MainConfig? = null
}
