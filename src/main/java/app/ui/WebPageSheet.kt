/*
 * Hosts a web page in a bottom-sheet dialog: a WebView sits under a Compose overlay that shows
 * loading progress, error cards and notices. onCreateView builds the layout, either adopts a
 * prepared WebView already open on the first address or creates one, and then starts loadUrl. A
 * load ends in onPageFinished then finishLoading, or in handleError, which moves to the next
 * address until a page has been shown and after that goes to onLoadError. loadStateHolder drives
 * the overlay, back handling and the header, and trustedHosts decides which pages get the injected
 * scripts and app styling. Closing goes through closeWithReason or onCancel to
 * checkClosedOnPayment, and onDismiss passes pageMode on to SheetDismissTask.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.webkit.ScriptHandler
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.Locale

import kotlinx.coroutines.launch

import ru.telviren.android.R
import ru.telviren.android.activity.PaymentActivity

class WebPageSheet : BottomSheetDialogFragment() {
    /**
     * Filled in onCreateView from the saved bundle or from ConfigHolder.subPanel; saveSnapshot
     * does nothing while this is false.
     */
    @JvmField var snapshotKnown = false
    @JvmField var snapshotState: String? = null
    /**
     * Saved as -1 when null, and on restore only values of 0 or more come back as non-null.
     */
    @JvmField var snapshotUntil: Long? = null
    var pageFinished = false
    @JvmField var startTime = 0L
    @JvmField var loadStartTime = 0L
    // Время последнего onResume.
    @JvmField var resumedAt = 0L
    /**
     * Null before onCreateView and after onDestroyView; onPageFinished ignores callbacks from any
     * other WebView instance.
     */
    @JvmField var webView: WebView? = null
    /**
     * Set only in onDismiss, and only when the dismissal is not part of a configuration change.
     */
    var dismissHandled = false
    @JvmField var webContainer: FrameLayout? = null
    // Идёт загрузка, начатая этим экраном.
    @JvmField var navigating = false
    /**
     * Every delayed task runs on the main looper through this handler, so onDestroyView can drop
     * them all with one call.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * Reset whenever a new navigation starts in loadUrl, reload or goBack.
     */
    @JvmField var navigationFailed = false
    // Хосты, на которых страница получает скрипты приложения.
    @JvmField val trustedHosts = HashSet<String>()
    // Первая страница уже загружена.
    var pageStarted = false
    // Скрипты уже ставились по списку доверенных хостов.
    @JvmField var hostsLoaded = false
    /**
     * Only one document-start script stays registered: installScripts removes this handle before
     * adding a new one.
     */
    @JvmField var scriptHandle: ScriptHandler? = null
    // Скрипт для ручной вставки, когда DOCUMENT_START_SCRIPT недоступен.
    @JvmField var scriptSource: String? = null
    /**
     * Holds the script text when document-start injection is unsupported or throws, and is cleared
     * once a handle is obtained.
     */
    @JvmField var savedScript: String? = null
    /**
     * Volatile so that a write from one thread is seen by reads on other threads.
     */
    @Volatile
    @JvmField var bridgeValue: String? = null
    /**
     * The "urls" argument after Helper.sanitizeUrl; entries it maps to null are dropped. They are
     * tried in order until the first page is shown.
     */
    var urls: List<String> = emptyList()
    var urlIndex = 0
    /**
     * The address last given to loadUrl; once initialized, reload loads it again instead of
     * starting from the first address.
     */
    @JvmField var currentUrl: String? = null
    // Хотя бы одна страница уже показана.
    @JvmField var initialized = false
    @JvmField var redirectPending = false
    /** Set after a render-crash reload; a finished page clears it. */
    @JvmField var retried = false
    // Число перезагрузок после возврата сети.
    var retryCount = 0
    var networkWasDown = false
    /**
     * Non-null only while registered with ConnectivityManager; clearNetworkCallback unregisters it
     * and sets it back to null.
     */
    var networkCallback: NetworkChangeCallback? = null
    // Счётчик завершённых загрузок для отложенной проверки.
    var loadGeneration = 0
    @JvmField var timedOut = false
    /**
     * Armed for 12 seconds by loadUrl only until the first page is shown, and cancelled by
     * finishLoading, onLoadError and handleError.
     */
    val loadTimeout = SheetRunnable(this, 1)
    /**
     * Armed for 12 seconds when reload or goBack starts a new load on a sheet that has already
     * shown a page.
     */
    @JvmField val retryTimeout = SheetRunnable(this, 2)
    // Страница оформлена под приложение (без масштабирования, цвет листа).
    @JvmField var appStyleApplied = true
    var pageLoaded = false
    // Первая загрузка откладывается до onViewCreated.
    var deferredLoad = false
    // Индекс истории, с которого начинается собственная навигация страницы.
    @JvmField var historyIndex = -1
    @JvmField var lastUrl: String? = null
    // Загружалась страница вне доверенных хостов.
    var visitedUntrusted = false
    // Страница уводила на не-веб схему (в другое приложение).
    @JvmField var leftToPay = false
    var expanded = false
    /**
     * Compose state read by Overlay; it changes through setLoadState, except on the
     * WebView-creation failure path in onCreateView, which writes it directly.
     */
    val loadStateHolder = mutableStateOf<LoadState>(LoadState.Loading(false))
    /**
     * Runs from 0 to 1; reload resets it to 0, and it is set straight to 1 when an already loaded
     * WebView is adopted.
     */
    val progress = mutableStateOf(0f)
    /**
     * Increased by both loadUrl and reload, then shown by the loading block.
     */
    @JvmField val loadAttempts = mutableStateOf(0)
    /**
     * Set by finishLoading and kept across recreation; once true, the error card no longer offers
     * the fallback action.
     */
    val pageEverShown = mutableStateOf(false)
    val overlayVisible = mutableStateOf(true)
    @JvmField var keepOpen = false
    var allowCollapse = true
    /**
     * Outcome handed over in onDismiss: LEFT from the fallback action, CLOSED from saveSnapshot.
     * checkClosedOnPayment acts only while it is still NONE.
     */
    @JvmField var pageMode: PaymentResult = PaymentResult.NONE
    /**
     * Pending file-chooser callback; it is answered by resultLauncher, or with null in
     * onDestroyView.
     */
    var fileCallback: ValueCallback<Array<Uri>>? = null
    var sheetCallback: SheetStateCallback? = null
    // Последний режим окраски системных полос: true — цветом листа, false — прозрачные.
    var lightStatusBar: Boolean? = null
    // Цвет фона, снятый со страницы; переопределяет цвет листа.
    var customColor: Int? = null
    /**
     * The root layout's background drawable, kept so applySheetColor can recolor the sheet later.
     */
    var sheetBackground: GradientDrawable? = null
    /**
     * Header state: flag tells whether back stays inside the sheet, and counter carries the
     * current sheet color.
     */
    var titleState: ItemState? = null
    /**
     * Registered as a field initializer, so it exists before the fragment starts. A null or empty
     * selection is passed on as null, and the callback is used only once.
     */
    val resultLauncher = registerForActivityResult(PickerContractFactory(3)) { uris ->
        fileCallback?.onReceiveValue(if (uris.isNullOrEmpty()) null else uris.toTypedArray())
        fileCallback = null
    }
    // Нормализованные адреса, помеченные страницей как заблокированные.
    @JvmField val blockedUrls = HashSet<String>()

    val loadState: LoadState
        get() = loadStateHolder.value

    /**
     * Defaults to true when there are no arguments or the "reload" key is missing.
     */
    val shouldReload: Boolean
        get() {
            val args = this.arguments
            return args == null || args.getBoolean("reload", true)
        }

    // Источник открытия страницы из аргумента "source": вид и его параметры.
    val source: PaymentResult
        get() {
            // Without a "source" list the result is NamedSource("page"). For "screen", pairs after
            // the name become parameters: ["screen","s","a","1","b"] gives PaymentPageState("s",
            // {a=1}); the unpaired "b" is dropped because i + 1 < size fails at i = 4.
            val parts = arguments?.getStringArrayList("source")
            val kind = parts?.firstOrNull() ?: return NamedSource("page")
            when (kind) {
                "launch" -> return LaunchSource
                "screen" -> {
                    val params = LinkedHashMap<String, String>()
                    var i = 2
                    while (i + 1 < parts.size) {
                        params[parts[i]] = parts[i + 1]
                        i += 2
                    }
                    return PaymentPageState(parts.getOrNull(1) ?: "", params)
                }
                "row" -> return RowSource(parts.getOrNull(1) ?: "", parts.getOrNull(2) == "1")
                "page" -> return PageSource(
                    parts.getOrNull(1) ?: "",
                    parts.getOrNull(2)?.takeIf { it.isNotEmpty() }
                )
                "profile_page" -> return ProfilePageSource(ProfileIds.normalize(parts.getOrNull(1)))
            }
            // Unknown kinds fall back to a named source that takes its name from the second
            // element.
            return NamedSource(parts.getOrNull(1) ?: "page")
        }

    val style: LinkType
        get() {
            val args = this.arguments
            return LinkType.parse(args?.getString("style"))
        }

    val attempts: Int
        get() = loadAttempts.value

    /**
     * Draws the error card, the loading block, a thin progress bar and notices on top of the
     * WebView, all driven by the Compose state fields.
     */
    @Composable
    fun Overlay() {
        val palette = PagePalette(isNightMode())
        val state = loadState
        Box(OverlayModifiers.root) {
            if (state is LoadState.Error) {
                val screen = source as? PaymentPageState
                // The fallback is offered only for screen sources that define one, and only before
                // any page has been shown.
                val canFallback = screen?.fallback != null && !pageEverShown.value
                PageErrorCard(
                    state.error,
                    PageBridge.vpnHint,
                    palette,
                    { reload(false) },
                    { closeWithReason("error") },
                    if (canFallback) ({
                        // LEFT makes onDismiss pass the source screen on to SheetDismissTask.
                        pageMode = PaymentResult.LEFT
                        dismissAllowingStateLoss()
                    }) else null
                )
            }
            // The overlay appears at once, with no enter animation, and fades out over 200 ms when
            // a load ends.
            AnimatedVisibility(
                visible = overlayVisible.value,
                enter = EnterTransition.None,
                exit = fadeOut(tween(200))
            ) {
                PageLoadingBlock(progress.value, attempts, networkWasDown, state is LoadState.Loading, (state as? LoadState.Loading)?.toStart == true, palette)
            }
            // The thin bar shows only after the overlay is gone, no load or error is active, and
            // progress has not yet reached 1.
            if (!overlayVisible.value && state == LoadState.None && progress.value < 1f) {
                PageProgressBar(progress.value, palette)
            }
            val notice = NoticeCenter.current.collectAsState().value
            NoticeBackdrop(
                isNightMode(),
                Modifier.align(Alignment.BottomCenter).then(OverlayModifiers.notice),
                notice != null
            )
            if (notice != null) {
                NoticeCard(notice, isNightMode()) { NoticeCenter.dismiss() }
            }
        }
    }

    fun onPageFinished(view: WebView) {
        // Callbacks from a WebView that has been replaced or destroyed must not change this
        // sheet's state.
        if (webView !== view) return
        // The first finished page adds its own host, which may differ from the requested one after
        // redirects, to trustedHosts and reinstalls scripts with the full host list.
        if (!pageStarted) {
            pageStarted = true
            Helper.extractHost(view.url)?.let { trustedHosts.add(it) }
            loadHostScripts()
        }
        pageLoaded = true
        // Records the history position of the first shown page; entries after it count as the
        // page's own navigation. Example: first page at index 2, so historyIndex is 2, and back
        // steps through history only from index 3 on.
        if (!initialized || historyIndex < 0) {
            val index = runCatching { view.copyBackForwardList().currentIndex }.getOrDefault(0)
            historyIndex = if (index >= 0) index else 0
        }
        lastUrl = null
        // Once any untrusted page has loaded, checkClosedOnPayment can treat a later error as
        // closing on a payment site.
        if (!isTrustedPage()) {
            visitedUntrusted = true
        }
        updateZoom()
        // Only trusted pages are probed. The script returns the computed background of body, or of
        // html when body is transparent, and returns an empty string when both are transparent or
        // on any exception.
        if (isTrustedPage()) {
            // Снимаем фон страницы, чтобы окрасить лист в тот же цвет.
            view.evaluateJavascript(
                "(function(){try{var c=function(e){return e?getComputedStyle(e).backgroundColor:''};var t=function(v){return !v||v==='transparent'||v==='rgba(0, 0, 0, 0)'};var b=c(document.body);if(t(b))b=c(document.documentElement);return t(b)?'':b;}catch(e){return ''}})()",
                PageColorCallback(this, view, 1)
            )
        }
        finishLoading()
    }

    // Сеть вернулась после офлайн-ошибки — пробуем перезагрузить (не больше двух раз).
    fun onNetworkChanged(available: Boolean) {
        // Ignores late callbacks after clearNetworkCallback, or after the fragment has been
        // detached.
        if (networkCallback == null || !isAdded) return
        // At most two automatic reloads: retryCount goes 0 to 1 to 2, and a third return of the
        // network is ignored. Only a NO_INTERNET error triggers a reload.
        if (available && networkWasDown && retryCount < 2) {
            val state = loadState
            if (state is LoadState.Error && state.error.kind == ErrorKind.NO_INTERNET) {
                retryCount++
                reload(true)
            }
        } else if (!available) {
            networkWasDown = true
        }
    }

    /**
     * Each JsResult has to be answered exactly once; the shared handled flag stops a button click
     * and a later cancel from both answering it.
     */
    fun showJsDialog(message: String?, result: JsResult, confirm: Boolean) {
        val context = this.context
        if (context != null && isAdded) {
            var handled = false
            val builder = AlertDialog.Builder(context)
            // Long messages are cut to 1000 characters.
            builder.setMessage((message ?: "").take(1000))
            builder.setPositiveButton(if (confirm) "Да" else "Понятно") { _, _ ->
                if (!handled) {
                    handled = true
                    result.confirm()
                }
            }
            builder.setOnCancelListener {
                if (!handled) {
                    handled = true
                    result.cancel()
                }
            }
            if (confirm) {
                builder.setNegativeButton("Отмена") { _, _ ->
                    if (!handled) {
                        handled = true
                        result.cancel()
                    }
                }
            }
            try {
                builder.create().show()
                return
            } catch (_: Throwable) {
            }
        }
        // Reached when there is no context, the fragment is detached, or showing the dialog threw,
        // so the page's dialog still gets a cancel.
        result.cancel()
    }

    fun installScripts(hosts: List<String>?) {
        val wv = webView ?: return
        // hosts is null for the first install, before trustedHosts has been used for scripts.
        val toInstall = PageScripts.buildInitScript(requireContext(), hosts)
        scriptHandle?.let { handle -> runCatching { handle.remove() } }
        scriptHandle = null
        if (WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
            runCatching {
                // Registered for every origin ("*"); if registration throws, the text is kept in
                // savedScript for manual injection.
                scriptHandle = WebViewCompat.addDocumentStartJavaScript(wv, toInstall, setOf("*"))
            }.exceptionOrNull()?.let { savedScript = toInstall }
            if (scriptHandle != null) savedScript = null
        } else {
            savedScript = toInstall
        }
    }

    /**
     * Compares normalized forms, so differences in case or fragment do not matter.
     */
    fun isBlockedUrl(url: String?): Boolean {
        val normalized = normalizeUrl(url)
        return normalized != null && normalized in blockedUrls
    }

    /**
     * Compares the night bits of uiMode with the night-yes value.
     */
    fun isNightMode(): Boolean = (resources.configuration.uiMode and 0x30) == 32

    /**
     * With no ConnectivityManager it assumes a connection; with no active network or capabilities
     * it reports none. Only the INTERNET capability is checked.
     */
    fun hasNetwork(): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return true
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * False when there is no WebView or the current URL has no host.
     */
    fun isTrustedPage(): Boolean {
        val host = Helper.extractHost(webView?.url) ?: return false
        return host in trustedHosts
    }

    fun logEvent(message: String) {
        context?.let { LogManager.logEvent(it, "payment_page_open", message, null) }
    }

    fun trackFailure(error: LoadError) {
        // Logs "page fail <source> <host> WEB-<code>", with "-" when currentUrl has no host.
        val host = Helper.extractHost(currentUrl) ?: "-"
        logEvent("page fail ${source.describe()} $host WEB-${error.code}")
    }

    // Переход на не-веб схему считается уходом в стороннее приложение.
    fun noteExternalUrl(url: String) {
        // An address with no ':' gives an empty scheme and is ignored; any other scheme missing
        // from WebSchemes.ALL marks leftToPay.
        val scheme = url.substringBefore(':', "").trim().lowercase(Locale.ROOT)
        if (scheme.isNotEmpty() && scheme !in WebSchemes.ALL) {
            leftToPay = true
        }
    }

    // Закрытие на чужом сайте или после ухода в приложение сохраняет снимок оплаты.
    fun checkClosedOnPayment() {
        if (pageMode != PaymentResult.NONE || !isAdded) return
        val host = Helper.extractHost(webView?.url)
        val reload = shouldReload
        // True without further checks when a page has loaded, reload is enabled and the current
        // host is known but untrusted. Otherwise it is true only when an error is showing after an
        // untrusted page was visited.
        val onPaymentSite = if (!pageLoaded || !reload || host == null || host in trustedHosts) {
            loadState is LoadState.Error && visitedUntrusted && shouldReload
        } else {
            true
        }
        val leftForPayment = leftToPay && shouldReload
        if (!onPaymentSite && !leftForPayment) return
        logEvent(if (onPaymentSite) "page closed on payment site" else "page closed after leaving to an app")
        // Runs before the dismissal, so the CLOSED mode it sets reaches onDismiss.
        saveSnapshot()
    }

    /**
     * Any failure to start the viewer activity, such as no app handling the URI, gives false.
     */
    fun openExternal(url: String): Boolean = try {
        startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
        true
    } catch (_: Exception) {
        false
    }

    /**
     * Ends a successful load: cancels both timeouts, clears blocked addresses, sets initialized so
     * later errors no longer switch address, and drops the network watch.
     */
    fun finishLoading() {
        handler.removeCallbacks(loadTimeout)
        handler.removeCallbacks(retryTimeout)
        blockedUrls.clear()
        initialized = true
        clearNetworkCallback()
        if (!pageEverShown.value) {
            pageEverShown.value = true
        }
        if (loadState != LoadState.None) {
            setLoadState(LoadState.None)
        }
        // Each call takes a new generation number for the task it posts with an 8-second delay.
        val generation = ++loadGeneration
        handler.postDelayed(GenerationTask(this, generation, 1), 8000L)
    }

    // «Назад»: шаг по истории страницы или снятие ошибки; false — закрывать экран.
    fun goBack(): Boolean {
        val wv = this.webView
        when (navigationState()) {
            BackAction.HISTORY -> {
                if (wv == null) return false
                // Going back from an error shows loading again and arms retryTimeout, because the
                // history step starts a new load.
                if (loadState is LoadState.Error) {
                    navigationFailed = false
                    timedOut = false
                    navigating = false
                    blockedUrls.clear()
                    clearNetworkCallback()
                    setLoadState(LoadState.Loading(false))
                    handler.removeCallbacks(retryTimeout)
                    handler.postDelayed(retryTimeout, 12000L)
                }
                wv.goBack()
            }
            // The WebView still holds the shown page, so removing the error state is enough to
            // reveal it.
            BackAction.RESTORE -> {
                navigationFailed = false
                timedOut = false
                lastUrl = null
                clearNetworkCallback()
                setLoadState(LoadState.None)
            }
            BackAction.CLOSE -> return false
        }
        return true
    }

    /**
     * After the first shown page it reloads currentUrl directly; before that it restarts from the
     * first address, with urlIndex reset.
     */
    fun reload(toStart: Boolean) {
        if (!isAdded) return
        clearNetworkCallback()
        setLoadState(LoadState.Loading(toStart))
        progress.value = 0f
        loadAttempts.value = attempts + 1
        // When creation fails, createWebView has already reported the error through onLoadError.
        if (webView == null && createWebView() == null) return
        val url = currentUrl
        if (initialized && url != null) {
            blockedUrls.clear()
            handler.removeCallbacks(retryTimeout)
            handler.postDelayed(retryTimeout, 12000L)
            navigating = true
            navigationFailed = false
            timedOut = false
            normalizeUrl(url)?.let { blockedUrls.remove(it) }
            webView?.loadUrl(url)
            return
        }
        // Runs on the view lifecycle scope, so a load that is started is tied to the current view.
        viewLifecycleOwner.lifecycleScope.launch {
            urlIndex = 0
            urls.firstOrNull()?.let { loadUrl(it) }
        }
    }

    /**
     * Once hostsLoaded is set, loadUrl reinstalls scripts whenever it meets a host not seen
     * before.
     */
    fun loadHostScripts() {
        hostsLoaded = true
        installScripts(trustedHosts.toList())
    }

    fun onLoadError(error: LoadError) {
        handler.removeCallbacks(loadTimeout)
        handler.removeCallbacks(retryTimeout)
        trackFailure(error)
        setLoadState(LoadState.Error(error))
        // Офлайн: ждём возврата сети, чтобы перезагрузить страницу.
        if (error.kind == ErrorKind.NO_INTERNET && networkCallback == null && retryCount < 2) {
            val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (cm != null) {
                networkWasDown = !hasNetwork()
                val callback = NetworkChangeCallback(this, 3)
                try {
                    cm.registerDefaultNetworkCallback(callback)
                    networkCallback = callback
                } catch (_: Throwable) {
                }
            }
        }
    }

    fun setLoadState(state: LoadState) {
        loadStateHolder.value = state
        updateTitleState()
        // While an error shows, the WebView and its subtree are hidden from accessibility;
        // otherwise importance returns to automatic.
        webView?.importantForAccessibility = if (state is LoadState.Error) 4 else 0
        when (state) {
            is LoadState.Loading -> overlayVisible.value = true
            is LoadState.Error -> overlayVisible.value = false
            else -> if (state == LoadState.None) {
                // Reaching the None state posts a task 180 ms later; the loading overlay is hidden
                // separately from this.
                handler.postDelayed(SheetRunnable(this, 0), 180L)
            }
        }
    }

    fun loadUrl(url: String) {
        if (webView == null) {
            // Without a WebView the load fails at once with a TIMEOUT error.
            onLoadError(LoadError(ErrorKind.TIMEOUT, 1002))
            return
        }
        val host = Helper.extractHost(url)
        // trustedHosts.add is true only for a new host, so scripts are reinstalled once per added
        // host, and only after the first install by host list.
        if (host != null && trustedHosts.add(host) && hostsLoaded) {
            loadHostScripts()
        }
        currentUrl = url
        loadAttempts.value = attempts + 1
        handler.removeCallbacks(loadTimeout)
        handler.removeCallbacks(retryTimeout)
        // After the first shown page, loads from here get no timeout.
        if (!initialized) handler.postDelayed(loadTimeout, 12000L)
        navigating = true
        navigationFailed = false
        timedOut = false
        normalizeUrl(url)?.let { blockedUrls.remove(it) }
        webView?.loadUrl(url)
    }

    fun clearNetworkCallback() {
        // The field is cleared before unregistering, so onNetworkChanged ignores late calls even
        // if unregistering fails.
        val callback = networkCallback ?: return
        networkCallback = null
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return
        runCatching { manager.unregisterNetworkCallback(callback) }
    }

    fun updateTitleState() {
        // flag is true whenever back would be handled inside the sheet rather than closing it.
        titleState?.let { it.flag.value = navigationState() != BackAction.CLOSE }
    }

    fun updateSheetBehavior() {
        // Dragging is disabled in fullscreen style, or when the sheet is expanded or kept open.
        val keepExpanded = expanded || keepOpen
        allowCollapse = !keepExpanded
        val behavior = (dialog as? BottomSheetDialog)?.behavior
        behavior?.isDraggable = style != LinkType.FULLSCREEN && !keepExpanded
    }

    // На чужих страницах — обычный вид WebView с масштабированием.
    fun updateZoom() {
        // Before the first load, and on trusted hosts, the page keeps app styling; settings change
        // only when the styled state flips.
        val styled = !pageLoaded || isTrustedPage()
        if (styled != appStyleApplied) {
            appStyleApplied = styled
            if (styled) applyWebSettings() else webView?.let { view ->
                view.setBackgroundColor(Color.WHITE)
                view.settings.apply {
                    setSupportZoom(true)
                    builtInZoomControls = true
                    displayZoomControls = false
                    loadWithOverviewMode = true
                    useWideViewPort = true
                }
            }
        }
        // An untrusted page drops any color taken from a trusted page, and the sheet goes back to
        // its default color.
        if (!styled && customColor != null) {
            customColor = null
            applySheetColor()
        }
    }

    override fun getTheme(): Int = R.style.TransparentBottomSheetDialogTheme

    fun addBlockedUrl(url: String?) {
        normalizeUrl(url)?.let { blockedUrls.add(it) }
    }

    fun applySheetColor() {
        // A color taken from the page wins over the default day or night sheet color.
        val color = customColor ?: if (isNightMode()) -14935010 else Color.WHITE
        sheetBackground?.setColor(color)
        titleState?.counter?.intValue = color
        // lightStatusBar is cleared first so applyStatusBarStyle does not return early and
        // repaints with the new color.
        lightStatusBar?.let { colored ->
            lightStatusBar = null
            applyStatusBarStyle(colored)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        logEvent("page ${source.describe()} closed: swipe")
        checkClosedOnPayment()
    }

    /**
     * The dialog is not cancelable: back goes through the dispatcher callback into goBack, and
     * outside taps go through the touch_outside listener set in onStart.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setCancelable(false)
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog as ComponentDialog).onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!goBack()) {
                        closeWithReason("back")
                    }
                }
            }
        )
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Resizes the window for the keyboard so page inputs stay visible.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val sheetColor = if (isNightMode()) -14935010 else Color.WHITE
        val fullscreen = this.style == LinkType.FULLSCREEN
        val sheet = GradientDrawable().apply {
            setColor(sheetColor)
            if (!fullscreen) {
                // Only the top two corners are rounded, by 24 dp: at density 3 the radius is 72
                // px.
                val r = 24f * resources.displayMetrics.density
                cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
            }
        }
        this.sheetBackground = sheet
        this.customColor = null
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = sheet
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        val state = ItemState(sheetColor, arguments?.getString("title").orEmpty()).also { titleState = it }
        val titleBar = ComposeView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        titleBar.setPageHeader(
            state,
            !fullscreen,
            { goBack() },
            { closeWithReason("button") }
        )
        root.addView(titleBar)
        // Height 0 with weight 1 makes the web area fill whatever space is left below the header.
        val webContainer = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1f
            )
        }
        this.webContainer = webContainer
        root.addView(webContainer)
        val overlay = ComposeView(context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setContent { Overlay() }
        }
        // After recreation the snapshot fields come from the bundle instead of the current
        // ConfigHolder.subPanel.
        if (savedInstanceState != null) {
            pageEverShown.value = savedInstanceState.getBoolean("page_ever_shown", false)
            snapshotKnown = savedInstanceState.getBoolean("snapshot_known", false)
            snapshotState = savedInstanceState.getString("snapshot_state")
            snapshotUntil = savedInstanceState.getLong("snapshot_until", -1L).takeIf { it >= 0L }
            leftToPay = savedInstanceState.getBoolean("left_to_pay", false)
        } else {
            val panel = ConfigHolder.subPanel
            snapshotKnown = panel != null
            snapshotState = panel?.state
            snapshotUntil = panel?.validUntil
        }
        urls = (arguments?.getStringArrayList("urls") ?: emptyList<String>())
            .mapNotNull { Helper.sanitizeUrl(it) }
        // With no addresses only the overlay is added, and onViewCreated starts the load through
        // reload.
        if (urls.isEmpty()) {
            // Без адресов показываем только оверлей; загрузка стартует в onViewCreated.
            webContainer.addView(overlay)
            deferredLoad = true
            return root
        }
        // Заранее прогретый WebView берём, только если он открыт на том же адресе.
        val parked = ConfigHolder3.activeRequest?.takeIf { it.url == urls[0] }
        if (parked != null) {
            ConfigHolder3.activeRequest = null
        }
        val wv = try {
            parked?.webView ?: WebView(requireActivity()).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.setSupportMultipleWindows(false)
                settings.javaScriptCanOpenWindowsAutomatically = false
                isVerticalScrollBarEnabled = false
            }
        } catch (error: Throwable) {
            // WebView не создался: сразу показываем ошибку.
            webContainer.addView(overlay)
            this.overlayVisible.value = false
            this.loadStateHolder.value = LoadState.Error(LoadError(ErrorKind.TIMEOUT, 1002))
            return root
        }
        webView = wv
        (wv.parent as? ViewGroup)?.removeView(wv)
        wv.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        webContainer.addView(wv)
        // Added after the WebView so the overlay draws above it.
        webContainer.addView(overlay)
        attachClients(wv)
        Helper.extractHost(urls[0])?.let { trustedHosts.add(it) }
        applyWebSettings()
        // Below API 33, or with the permission granted, the status is "granted"; an earlier
        // "denied" is kept; anything else becomes "unknown".
        PageBridge.notificationStatus =
            if (Build.VERSION.SDK_INT < 33 ||
                ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.POST_NOTIFICATIONS"
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                "granted"
            } else if (PageBridge.notificationStatus == "denied") {
                "denied"
            } else {
                "unknown"
            }
        // The adopted page is already loaded, so the normal page-finished steps run here and no
        // loadUrl is issued.
        if (parked != null) {
            // Страница уже загружена в прогретом WebView — сразу считаем её показанной.
            this.scriptHandle = parked.scriptHandle
            this.currentUrl = urls[0]
            this.pageStarted = true
            Helper.extractHost(wv.url)?.let { trustedHosts.add(it) }
            loadHostScripts()
            this.pageLoaded = true
            updateZoom()
            this.loadAttempts.value = this.attempts + 1
            finishLoading()
            this.progress.value = 1f
        } else {
            installScripts(null)
            loadUrl(urls[0])
        }
        return root
    }

    override fun onDestroyView() {
        // Removing every handler task stops pending timeouts and delayed tasks from touching a
        // destroyed view.
        handler.removeCallbacksAndMessages(null)
        clearNetworkCallback()
        // A pending file chooser gets null so the page is not left waiting.
        fileCallback?.onReceiveValue(null)
        fileCallback = null
        sheetCallback = null
        lightStatusBar = null
        sheetBackground = null
        titleState = null
        webView?.let { wv ->
            (wv.parent as? ViewGroup)?.removeView(wv)
            wv.stopLoading()
            wv.setWebChromeClient(null)
            wv.destroy()
        }
        webView = null
        webContainer = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val host = activity ?: return
        // During a configuration change the sheet is recreated, so no result is delivered.
        if (host.isChangingConfigurations) return
        dismissHandled = true
        val result = pageMode
        // pageMode is reset before the result is posted, so it is delivered only once; the task
        // runs after the dismissal completes.
        pageMode = PaymentResult.NONE
        val flowConfig = (result as? PaymentResult.PENDING)?.flowConfig
        val screen = if (result == PaymentResult.LEFT) source as? PaymentPageState else null
        val snapshotSaved = result == PaymentResult.CLOSED
        val reload = shouldReload
        Handler(Looper.getMainLooper()).post(
            SheetDismissTask(host, this, flowConfig, screen, reload, snapshotSaved)
        )
    }

    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        resumedAt = SystemClock.elapsedRealtime()
        webView?.onResume()
        // Only trusted pages, and only after the first page has finished, are told about the
        // resume through window.DedAppResume.
        if (pageStarted && isTrustedPage()) {
            webView?.evaluateJavascript(
                "try{window.DedAppResume&&window.DedAppResume();}catch(e){}",
                null
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("page_ever_shown", pageEverShown.value)
        outState.putBoolean("snapshot_known", snapshotKnown)
        outState.putString("snapshot_state", snapshotState)
        outState.putLong("snapshot_until", snapshotUntil ?: -1L)
        outState.putBoolean("left_to_pay", leftToPay)
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog as? BottomSheetDialog ?: return
        // The container is made transparent so the rounded sheetBackground shows through.
        val sheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
        sheet.setBackgroundColor(Color.TRANSPARENT)
        applySheetHeight(sheet)
        val behavior = BottomSheetBehavior.from<FrameLayout>(sheet)
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
        dialog.findViewById<View>(R.id.touch_outside)?.setOnClickListener { closeWithReason("outside") }
        // onStart can run many times, so the previous sheet callback is removed before a new one
        // is added.
        sheetCallback?.let { behavior.removeBottomSheetCallback(it) }
        SheetStateCallback(this, 2).also {
            sheetCallback = it
            behavior.addBottomSheetCallback(it)
        }
        applyStatusBarStyle(true)
        updateSheetBehavior()
        val window = dialog.window ?: return
        val decor = window.decorView
        // Insets can change the usable height, so the sheet height is recomputed on every insets
        // pass.
        ViewCompat.setOnApplyWindowInsetsListener(decor) { _, insets ->
            applySheetHeight(sheet)
            insets
        }
        ViewCompat.requestApplyInsets(decor)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (deferredLoad) {
            deferredLoad = false
            reload(false)
        }
    }

    /**
     * App styling: the sheet background color with zoom disabled and overview mode off.
     */
    fun applyWebSettings() {
        val view = this.webView ?: return
        view.setBackgroundColor(if (isNightMode()) -14935010 else Color.WHITE)
        view.settings.apply {
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
            loadWithOverviewMode = false
            useWideViewPort = true
        }
    }

    fun applySheetHeight(sheet: FrameLayout) {
        // HALF style that is not expanded uses half the screen height, for example 2400 px gives
        // 1200; otherwise -1 (MATCH_PARENT). Layout params are set again only when the value
        // changes.
        val height = if (style == LinkType.HALF && !this.expanded) (resources.displayMetrics.heightPixels * 0.5f).toInt() else -1
        if (sheet.layoutParams.height != height) {
            sheet.layoutParams = sheet.layoutParams.apply { this.height = height }
        }
    }

    // Красит навигационную (а в полноэкранном режиме и статусную) полосу и выбирает цвет иконок по яркости фона.
    fun applyStatusBarStyle(asSheet: Boolean) {
        // Skips repeated calls with the same mode; applySheetColor clears the field to force a
        // repaint.
        if (this.lightStatusBar == asSheet) return
        val window = this.dialog?.window ?: return
        this.lightStatusBar = asSheet
        val bar = if (asSheet) customColor ?: if (isNightMode()) -14935010 else Color.WHITE else Color.TRANSPARENT
        val background = customColor ?: if (isNightMode()) -14935010 else Color.WHITE
        // Luma weighting: white gives 1.0 and is light, pure red gives 0.299 and is not. Icon
        // brightness follows the sheet color even when the bar itself is transparent.
        val light = (Color.red(background) * 0.299 + Color.green(background) * 0.587 + Color.blue(background) * 0.114) / 255.0 > 0.5
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        window.navigationBarColor = bar
        controller.isAppearanceLightNavigationBars = light
        if (this.style == LinkType.FULLSCREEN) {
            window.statusBarColor = bar
            controller.isAppearanceLightStatusBars = light
        }
    }

    fun saveSnapshot() {
        // Without a known snapshot nothing is saved and pageMode stays NONE.
        if (!this.snapshotKnown) return
        PaymentActivity.savePaymentSnapshot(requireContext(), this.snapshotState, this.snapshotUntil, "page", null)
        pageMode = PaymentResult.CLOSED
    }

    fun attachClients(view: WebView) {
        view.webViewClient = PageWebViewClient(this, 1)
        view.webChromeClient = PageChromeClient(this)
        view.setOnTouchListener(TouchPassListener())
        view.setDownloadListener(DownloadHandler(this))
    }

    // RESTORE — снять ошибку и вернуться к показанной странице; HISTORY — шаг назад по истории.
    fun navigationState(): BackAction {
        // Example: with an error and the WebView URL differing from lastUrl or currentUrl, the
        // result is RESTORE. Without an error, history after historyIndex gives HISTORY, otherwise
        // CLOSE. Before initialization the shown page always counts as matching.
        val wv = this.webView
        val isError = loadState is LoadState.Error
        val hasHistory = if (wv != null) {
            val canGoBack = wv.canGoBack()
            val index = runCatching { wv.copyBackForwardList().currentIndex }.getOrDefault(-1)
            canGoBack && historyIndex >= 0 && index > historyIndex
        } else {
            false
        }
        val atShownPage = if (initialized && wv != null) {
            normalizeUrl(wv.url) == normalizeUrl(lastUrl ?: currentUrl)
        } else {
            true
        }
        return when {
            !isError -> if (hasHistory) BackAction.HISTORY else BackAction.CLOSE
            !atShownPage -> BackAction.RESTORE
            hasHistory -> BackAction.HISTORY
            else -> BackAction.CLOSE
        }
    }

    fun closeWithReason(reason: String) {
        logEvent("page ${source.describe()} closed: $reason")
        checkClosedOnPayment()
        // The dismissal allows state loss, so it also works after state has been saved.
        if (isAdded) dismissAllowingStateLoss()
    }

    /**
     * Returns Unit on success, and null when there is no container or creation failed; failure has
     * already been reported through onLoadError.
     */
    fun createWebView(): Unit? {
        val container = this.webContainer ?: return null
        return try {
            val view = WebView(requireActivity())
            view.settings.javaScriptEnabled = true
            view.settings.domStorageEnabled = true
            view.settings.setSupportMultipleWindows(false)
            view.settings.javaScriptCanOpenWindowsAutomatically = false
            view.isVerticalScrollBarEnabled = false
            view.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Inserted at index 0 so the overlay already in the container stays on top.
            container.addView(view, 0)
            webView = view
            attachClients(view)
            appStyleApplied = true
            applyWebSettings()
            // Restores the host-list scripts if they were installed before; otherwise installs the
            // initial script.
            if (hostsLoaded) {
                loadHostScripts()
            } else {
                installScripts(null)
            }
            Unit
        } catch (_: Throwable) {
            onLoadError(LoadError(ErrorKind.TIMEOUT, 1002))
            null
        }
    }

    // До первого показа ошибка переключает на следующий адрес из списка.
    fun handleError(error: LoadError) {
        // Before the first shown page, each failure moves on to the next address. With three
        // addresses, failures at index 0 and 1 load index 1 and 2, and a failure at index 2 shows
        // the error.
        handler.removeCallbacks(loadTimeout)
        if (initialized) {
            onLoadError(error)
            return
        }
        if (urlIndex + 1 < urls.size) {
            trackFailure(error)
            loadUrl(urls[++urlIndex])
        } else {
            onLoadError(error)
        }
    }

    companion object {
        // Адрес без фрагмента, со схемой и хостом в нижнем регистре.
        @JvmStatic
        fun normalizeUrl(raw: String?): String? {
            raw ?: return null
            val uri = try {
                Uri.parse(raw)
            } catch (_: Throwable) {
                return null
            }
            val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return null
            val host = uri.host?.lowercase(Locale.ROOT) ?: return null
            val port = if (uri.port > 0) ":${uri.port}" else ""
            val path = uri.encodedPath?.ifEmpty { null } ?: "/"
            val query = uri.encodedQuery?.let { "?$it" }.orEmpty()
            return "$scheme://$host$port$path$query"
        }
    }
}
