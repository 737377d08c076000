package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.telviren.android.backend.Tunnel

/** What a page sheet's overlay shows: nothing, loading (from the start or not), or an error. */
sealed class LoadState {
    object None : LoadState()
    data class Loading(val toStart: Boolean) : LoadState()
    data class Error(val error: LoadError) : LoadState()
}

/** Why a page failed: no internet, too slow, the server answered with an error, or no address to open. */
enum class ErrorKind { NO_INTERNET, TIMEOUT, SERVER, NO_ADDRESS }

/** A page failure: its kind and a code (the HTTP status, or 1001 and up for the app's own). */
data class LoadError(@JvmField val kind: ErrorKind, @JvmField val code: Int) {
    companion object {
        /** No URL of the list could be opened. */
        @JvmField
        val NO_URLS = LoadError(ErrorKind.NO_ADDRESS, 1000)

        /** A navigation failed without an HTTP answer. */
        @JvmField
        val NAVIGATION = LoadError(ErrorKind.NO_INTERNET, 1003)
    }
}

/** The failure a main-frame WebView error stands for. */
object ErrorMessages {
    @JvmStatic
    fun forWebError(code: Int, description: String?, hasNetwork: Boolean): LoadError = when {
        !hasNetwork -> LoadError(ErrorKind.NO_INTERNET, code)
        code == android.webkit.WebViewClient.ERROR_TIMEOUT -> LoadError(ErrorKind.TIMEOUT, code)
        else -> LoadError(ErrorKind.SERVER, code)
    }
}

/** A screen a page's command asked to open natively (native=1, or the page already showed it), until [until] (elapsedRealtime). */
data class ScreenCheck(val screen: String, val until: Long)

/** The screen check a page's last command left, for the command once the page has closed. */
object PendingChecks {
    @JvmField var pendingCheck: ScreenCheck? = null

    /** Whether [command] opens natively: it is the checked screen and the check is still in time. The check is used up. */
    fun takeNative(command: UiAction): Boolean {
        val check = pendingCheck ?: return false
        pendingCheck = null
        return command is ScreenRoute && LinkCodes.toScreenKey(command.screenName) == check.screen &&
            android.os.SystemClock.elapsedRealtime() <= check.until
    }
}

/** What Back does on a page: step back in its history, drop the error panel, or close the sheet. */
enum class BackAction { HISTORY, RESTORE, CLOSE }

/** URL helpers of the page sheet. */
object Helper {
    @JvmStatic
    fun extractHost(url: String?): String? = DeepLinkParser.extractHost(url)

    @JvmStatic
    fun sanitizeUrl(url: String?): String? = DeepLinkParser.sanitizeUrl(url)
}

/** URL schemes that stay in the web view; anything else leaves for another app. */
object WebSchemes {
    @JvmField
    val ALL = setOf("http", "https", "about", "data", "javascript", "blob", "file")
}

/** The overlay's colours for a light or night page. */
class PagePalette(night: Boolean) {
    val background = if (night) Color(0xFF1C1C1E) else Color.White
    val titleColor = if (night) Color.White else Color(0xFF1C1C1E)
    val textColor = if (night) Color(0xFFAEAEB2) else Color(0xFF6C6C70)
    val accentColor = if (night) Color(0xFF0A84FF) else Color(0xFF007AFF)
    val trackColor = if (night) Color(0xFF3A3A3C) else Color(0xFFE5E5EA)
    val codeColor = if (night) Color(0xFF636366) else Color(0xFFAEAEB2)
    val secondaryButtonColor = if (night) Color(0xFF2C2C2E) else Color(0xFFF2F2F7)
}

object OverlayModifiers {
    val root: Modifier = Modifier.fillMaxSize()
    val notice: Modifier = Modifier.fillMaxWidth().padding(16.dp)
}

/** Shared state of the pages' script bridge. */
object PageBridge {
    /** The notification permission as last reported to a page: granted, denied or unknown. */
    @JvmField
    @Volatile
    var notificationStatus = "unknown"

    /** Whether a failed page should suggest turning the VPN off: only while a tunnel is up. */
    val vpnHint: Boolean
        get() = runCatching { AppContext.getTunnelManager().tunnelMap.any { it.state == Tunnel.State.UP } }.getOrDefault(false)
}

/** A short notice a page shows over itself. */
data class PageNotice(val text: String)

/** The notice the page sheet shows, if any. */
object NoticeCenter {
    private val state = MutableStateFlow<PageNotice?>(null)
    val current: StateFlow<PageNotice?> = state

    fun show(text: String) {
        state.value = PageNotice(text)
    }

    fun dismiss() {
        state.value = null
    }
}

/** The page sheet's timers: 0 hides the loading overlay, 1 the first page's load timeout, 2 a later load's timeout. */
class SheetRunnable(private val sheet: WebPageSheet, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> if (sheet.loadState == LoadState.None) sheet.overlayVisible.value = false
            1 -> sheet.handleError(LoadError(ErrorKind.TIMEOUT, 1001))
            else -> if (sheet.navigating) {
                sheet.timedOut = true
                sheet.onLoadError(LoadError(ErrorKind.TIMEOUT, 1001))
            }
        }
    }
}

/** Eight seconds after a finished load that no other load followed, the offline retries start over. */
class GenerationTask(private val sheet: WebPageSheet, private val generation: Int, private val kind: Int) : Runnable {
    override fun run() {
        if (sheet.loadGeneration == generation) sheet.retryCount = 0
    }
}

/** Takes the page's background colour ("rgb(r, g, b)") for the sheet. */
class PageColorCallback(private val sheet: WebPageSheet, private val view: WebView, private val kind: Int) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        if (sheet.webView !== view || !sheet.isAdded) return
        val parts = Regex("\\d+").findAll(value.orEmpty().trim('"')).map { it.value.toInt() }.toList()
        if (parts.size < 3) return
        sheet.customColor = android.graphics.Color.rgb(parts[0], parts[1], parts[2])
        sheet.applySheetColor()
    }
}

/** The script the pages' own code talks to: it tells a page the app's notification status and hosts. */
object PageScripts {
    fun buildInitScript(context: Context, hosts: List<String>?): String {
        val list = hosts.orEmpty().joinToString(",") { "\"" + DeepLinkParser.sanitize(it) + "\"" }
        return "window.DedApp={platform:\"android\",notifications:\"" + DeepLinkParser.sanitize(PageBridge.notificationStatus) +
            "\",hosts:[" + list + "]};"
    }
}

/** Follows the sheet: hidden closes it, expanded remembers that it was expanded. */
class SheetStateCallback(private val sheet: WebPageSheet, private val kind: Int) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_HIDDEN -> sheet.closeWithReason("swipe")
            BottomSheetBehavior.STATE_EXPANDED -> if (!sheet.expanded) {
                sheet.expanded = true
                sheet.updateSheetBehavior()
            }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
}

/**
 * After a page sheet has closed: a command the page asked for runs, a screen the page gave up
 * on opens natively, a reload is asked for, and a closed payment goes on to its check.
 */
class SheetDismissTask(
    private val host: FragmentActivity,
    private val sheet: WebPageSheet,
    private val command: UiAction?,
    private val screen: PaymentPageState?,
    private val reload: Boolean,
    private val snapshotSaved: Boolean,
) : Runnable {
    override fun run() {
        if (host.isFinishing || host.isDestroyed) return
        val ui = (host as? ServerUiHost)?.serverUi
        when {
            snapshotSaved -> (host as? ru.telviren.android.activity.MainActivity)?.handlePaymentReturn(false)
            command != null -> ui?.handleCommand(command, PendingChecks.takeNative(command))
            screen != null -> ui?.openTarget(screen.screen, true, true)
            reload -> ui?.viewModel?.requestRecheck(silent = true)
        }
    }
}

/** The page's progress, dialogs and file picker. */
class PageChromeClient(private val sheet: WebPageSheet) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        if (sheet.webView === view) sheet.progress.value = newProgress / 100f
    }

    override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
        sheet.showJsDialog(message, result, false)
        return true
    }

    override fun onJsConfirm(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
        sheet.showJsDialog(message, result, true)
        return true
    }

    override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
        sheet.fileCallback?.onReceiveValue(null)
        sheet.fileCallback = callback
        val type = params.acceptTypes.firstOrNull { it.isNotBlank() } ?: "*/*"
        return runCatching { sheet.resultLauncher.launch(type) }.isSuccess
    }
}

/** Lets the web view keep its own vertical scrolling inside the sheet. */
class TouchPassListener : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        view.parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
        return false
    }
}

/** The file picker the pages use. */
fun PickerContractFactory(kind: Int) = ActivityResultContracts.GetMultipleContents()

/** The header buttons. */
enum class HeaderAction { BACK, CLOSE }

/** Header colours (packed ARGB) for light and dark page backgrounds. */
class HeaderColors(val content: Int, val plate: Int, val platePressed: Int, val handle: Int) {
    companion object {
        val ForLightBackground = HeaderColors(0xFF1C1C1E.toInt(), 0x14000000, 0x29000000, 0x33000000)
        val ForDarkBackground = HeaderColors(0xFFFFFFFF.toInt(), 0x1FFFFFFF, 0x3DFFFFFF, 0x4DFFFFFF)
    }
}

/** Draws a header button's icon: a back chevron or a close cross. */
fun DrawScope.drawHeaderIcon(action: HeaderAction, tint: Color) {
    val w = size.width
    val h = size.height
    val stroke = w * 0.1f
    if (action == HeaderAction.BACK) {
        drawLine(tint, Offset(w * 0.62f, h * 0.2f), Offset(w * 0.3f, h * 0.5f), stroke, StrokeCap.Round)
        drawLine(tint, Offset(w * 0.3f, h * 0.5f), Offset(w * 0.62f, h * 0.8f), stroke, StrokeCap.Round)
    } else {
        drawLine(tint, Offset(w * 0.25f, h * 0.25f), Offset(w * 0.75f, h * 0.75f), stroke, StrokeCap.Round)
        drawLine(tint, Offset(w * 0.75f, h * 0.25f), Offset(w * 0.25f, h * 0.75f), stroke, StrokeCap.Round)
    }
}

/** Clips to a rounded rectangle of [radiusDp]. */
fun Modifier.roundCorners(radiusDp: Int): Modifier = clip(RoundedCornerShape(radiusDp.dp))

/** A launch page loaded ahead in its own web view, handed to the page sheet when it opens on the same URL. */
class PageLaunchRequest(val url: String, val webView: WebView, var scriptHandle: androidx.webkit.ScriptHandler?)

/** The launch page that is being loaded ahead, if any. */
object ConfigHolder3 {
    @JvmField
    @Volatile
    var activeRequest: PageLaunchRequest? = null
}

/** The dimmed strip behind a page notice. */
@androidx.compose.runtime.Composable
fun NoticeBackdrop(night: Boolean, modifier: Modifier, visible: Boolean) {
    if (!visible) return
    androidx.compose.foundation.layout.Box(
        modifier.then(Modifier.fillMaxWidth()).background(Color.Black.copy(alpha = if (night) 0.3f else 0.15f)),
    )
}

/** A page notice: its text, closed by a tap. */
@androidx.compose.runtime.Composable
fun NoticeCard(notice: PageNotice, night: Boolean, onDismiss: () -> Unit) {
    androidx.compose.material.Text(
        notice.text,
        modifier = Modifier
            .padding(16.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(if (night) Color(0xFF2C2C2E) else Color(0xFF1C1C1E))
            .clickable(onClick = onDismiss)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        color = Color.White,
    )
}
