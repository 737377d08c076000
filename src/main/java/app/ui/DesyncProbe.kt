package app.ui

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ru.telviren.android.viewmodel.VPNViewModel
import org.json.JSONObject
import ru.telviren.android.backend.XrayBackend

/** The desync probe's state: whether a probe runs, its last summary, and the probe running now. */
class ProbeFragment : Fragment() {
    @JvmField val viewModel: Lazy<VPNViewModel> = activityViewModels()
    @JvmField val probing = mutableStateOf(false)
    @JvmField val lastMessage = mutableStateOf("")
    @JvmField var probeHandle: Any? = null
}

/** Runs a desync probe ([kind] 5) on its thread and hands the engine's answer to the probe screen. */
class CustomEventBus(private val request: Any, private val context: Any, private val kind: Int, private val fragment: Any) : Runnable {
    override fun run() {
        val probe = fragment as ProbeFragment
        val response = runCatching { XrayBackend.desyncProbeData(request as String) }
            .getOrElse { "{\"error\":" + JSONObject.quote(it.message ?: it.javaClass.simpleName) + "}" }
        val summary = runCatching { JSONObject(response).optString("error").ifEmpty { "ok" } }.getOrDefault("err=parse")
        LogManager.logEvent(context as Context, "desync_probe", summary, null)
        probe.activity?.runOnUiThread {
            probe.probeHandle = response
            probe.lastMessage.value = summary
            probe.probing.value = false
        }
    }
}
