package app.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import kotlinx.serialization.json.JsonObject
import ru.telviren.android.api.models.MainConfig

/** The action the config gives a tap on the VPN switch without a subscription (main.vpn_tap). */
object HomeActionResolver {
    class TapAction(val actionState: State<ActionFields?>)

    /** Null when the config names no tap action. */
    fun resolve(config: MainConfig?): TapAction? {
        val obj = config?.vpnTap as? JsonObject ?: return null
        return TapAction(mutableStateOf(ProfileUiParser.actionFields(obj)))
    }
}
