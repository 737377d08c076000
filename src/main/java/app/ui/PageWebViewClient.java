/*
 * Routes every WebView callback to one of two hosts: a WebViewLoader when mode is 0, or a
 * WebPageSheet when mode is 1. Some callbacks test for 0 and others for 1, with the other host in
 * the default branch, so only these two values give one consistent host. For the loader, a visible
 * commit, a main-frame error or a render crash ends the load through finish or moveToNext, and
 * only http/https links navigate. For the sheet, callbacks read and write shared flags on the
 * sheet (navigating, navigationFailed, timedOut, blocked URLs, scriptSource, bridgeValue). Error
 * callbacks set these flags, onPageStarted or a crash retry clears them, and the commit and finish
 * handlers report success only when none is set. shouldOverrideUrlLoading turns close URLs into
 * commands, checks where the request came from, and then runs the command, refuses it, or reports
 * a result to the page through injected JavaScript.
 */
package app.ui;

import android.content.Context;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import kotlin.ResultKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.functions.Function2;
import java.util.Locale;
import java.util.Map;

import ru.telviren.android.activity.PaymentActivity;

/**
 * Shared WebView client: mode 0 serves a {@link WebViewLoader}, mode 1 a {@link WebPageSheet}.
 */
public final class PageWebViewClient extends WebViewClient {
    /**
     * Chooses which host type every callback casts host to: 0 means WebViewLoader and 1 means
     * WebPageSheet. If host does not match, the first callback that casts it throws
     * ClassCastException.
     */
    public final int mode;
    /**
     * Kept as Object so one client class can serve both hosts. Each callback casts it according to
     * mode, and nothing here checks the type up front.
     */
    public final Object host;

    /**
     * Stores both values without checking them, so a wrong pairing of host and mode only shows up
     * when the WebView first calls back.
     */
    public PageWebViewClient(Object host, int mode) {
        super();
        this.mode = mode;
        this.host = host;
    }

    /**
     * The sheet refreshes its title state after every history change, reloads included, because
     * isReload is never consulted. The loader only gets the platform default.
     */
    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        switch (mode) {
            case 1: {
                // Kotlin's parameter check throws if the platform passes a null view, before any
                // host state is touched.
                Intrinsics.checkNotNullParameter(webView, "view");
                super.doUpdateVisitedHistory(webView, url, isReload);
                ((WebPageSheet) this.host).updateTitleState();
                return;
            }
            default: {
                super.doUpdateVisitedHistory(webView, url, isReload);
                return;
            }
        }
    }

    /**
     * Mode 0 treats the first visible commit of the loader's own view as the end of loading. Mode
     * 1 treats a commit as a finished page, but only when the sheet's guards all pass.
     */
    @Override
    public final void onPageCommitVisible(WebView webView, String url) {
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(webView, "v");
                WebViewLoader webViewLoader = (WebViewLoader) this.host;
                // Compares by identity with the loader's current WebView, so callbacks from a view
                // the loader no longer holds are ignored.
                if (webView == ((android.webkit.WebView) webViewLoader.webView)) {
                    // finish is only reached while loaded is false. onRenderProcessGone sets
                    // loaded before its own finish call, so a late commit after a crash does not
                    // report a second result.
                    if (!webViewLoader.loaded) {
                        webViewLoader.finish((String) webViewLoader.currentDomain);
                    }
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(webView, "view");
                super.onPageCommitVisible(webView, url);
                WebPageSheet webPageSheet = (WebPageSheet) this.host;
                webPageSheet.updateTitleState();
                // A commit counts as a successful page only if four things hold. It comes from the
                // sheet's current view. navigating is false, which onPageStarted clears after a
                // crash retry sets it. No error or timeout was recorded. The URL is not blocked.
                // Title state was updated just above, so it refreshes even for pages that fail
                // these checks.
                if (webPageSheet.webView == webView && !webPageSheet.navigating && !webPageSheet.navigationFailed && !webPageSheet.timedOut && !webPageSheet.isBlockedUrl(url)) {
                    // savedScript is injected here and again in onPageStarted, so the same script
                    // runs both at load start and at first visible paint.
                    String script = webPageSheet.savedScript;
                    if (script != null) {
                        webView.evaluateJavascript(script, null);
                    }
                    // The sheet's onPageFinished can run from both this commit and the later
                    // onPageFinished callback for the same load, so it is reached through two
                    // paths.
                    webPageSheet.onPageFinished(webView);
                }
                return;
            }
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        switch (this.mode) {
            case 1: {
                Intrinsics.checkNotNullParameter(webView, "view");
                super.onPageFinished(webView, url);
                WebPageSheet webPageSheet = (WebPageSheet) this.host;
                webPageSheet.updateTitleState();
                // Uses the same guard as onPageCommitVisible, so blocked, failed, timed-out or
                // still-pending navigations never reach the sheet's finish handling.
                if (webPageSheet.webView == ((android.webkit.WebView) webView) && !webPageSheet.navigating && !webPageSheet.navigationFailed && !webPageSheet.timedOut && !webPageSheet.isBlockedUrl(url)) {
                    Map map = DeepLinkParser.ACTION_ALIASES;
                    // Takes the host from the view's final URL rather than the url argument, so
                    // after redirects scriptSource names the page actually shown. A null host
                    // leaves the previous scriptSource in place.
                    String extractHost = DeepLinkParser.extractHost(((android.webkit.WebView) webView).getUrl());
                    if (extractHost != null) {
                        webPageSheet.scriptSource = extractHost;
                    }
                    webPageSheet.onPageFinished((android.webkit.WebView) webView);
                    // Clearing retried after a successful finish gives a later render crash one
                    // more reload attempt. Without it, a second crash in the same sheet would go
                    // straight to onLoadError.
                    webPageSheet.retried = false;
                }
                return;
            }
            default: {
                super.onPageFinished(webView, url);
                return;
            }
        }
    }

    /**
     * Both hosts inject a script at the start of every page load. In mode 0 the script comes from
     * the loader, and in mode 1 the sheet also resets its navigation state here.
     */
    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(webView, "v");
                // The loader field read here is cast to String and run as JavaScript on each page
                // start. A null value skips the injection.
                String script = (String) ((WebViewLoader) this.host).userAgent;
                if (script != null) {
                    webView.evaluateJavascript(script, null);
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(webView, "view");
                super.onPageStarted(webView, url, favicon);
                WebPageSheet webPageSheet = (WebPageSheet) this.host;
                // This check leaves out navigating and navigationFailed because they are cleared
                // here. timedOut stays set until a crash retry clears it, so a timed-out sheet
                // ignores new page starts.
                if (webPageSheet.webView == webView && !webPageSheet.timedOut && !webPageSheet.isBlockedUrl(url)) {
                    // Clearing both flags for the new page is what later lets the commit and
                    // finish guards pass for it.
                    webPageSheet.navigating = false;
                    webPageSheet.navigationFailed = false;
                    String extractHost = DeepLinkParser.extractHost(url);
                    if (extractHost != null) {
                        webPageSheet.scriptSource = extractHost;
                    }
                    // currentUrl is only replaced when sanitizeUrl returns a value. This is the
                    // URL that a render-crash retry reloads and that a first-page error blocks.
                    String sanitizeUrl = DeepLinkParser.sanitizeUrl(url);
                    if (sanitizeUrl != null) {
                        webPageSheet.currentUrl = sanitizeUrl;
                    }
                    // A keepOpen request made by a ReportCommand on the previous page does not
                    // carry over. It is cleared on the next page start, and updateSheetBehavior
                    // applies the change.
                    if (webPageSheet.keepOpen) {
                        webPageSheet.keepOpen = false;
                        webPageSheet.updateSheetBehavior();
                    }
                    // Injects the saved script as early as possible. onPageCommitVisible injects
                    // it again once the page is visible.
                    String script = webPageSheet.savedScript;
                    if (script != null) {
                        webView.evaluateJavascript(script, null);
                    }
                }
                return;
            }
        }
    }

    /**
     * Only main-frame errors from the host's own view count. Subresource failures, such as a
     * broken image, are ignored in both modes.
     */
    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        Object target = this.host;
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(webView, "v");
                Intrinsics.checkNotNullParameter(webResourceRequest, "request");
                Intrinsics.checkNotNullParameter(webResourceError, "error");
                WebViewLoader webViewLoader = (WebViewLoader) target;
                // For the loader, a failed main document moves on to the next candidate through
                // moveToNext.
                if (webView == ((android.webkit.WebView) webViewLoader.webView)) {
                    if (webResourceRequest.isForMainFrame()) {
                        webViewLoader.moveToNext();
                    }
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(webView, "view");
                Intrinsics.checkNotNullParameter(webResourceRequest, "request");
                Intrinsics.checkNotNullParameter(webResourceError, "error");
                WebPageSheet webPageSheet = (WebPageSheet) target;
                if (webPageSheet.webView == ((android.webkit.WebView) webView) && webResourceRequest.isForMainFrame()) {
                    CharSequence description = webResourceError.getDescription();
                    String errorDescription;
                    if (description != null) {
                        errorDescription = description.toString();
                    } else {
                        errorDescription = null;
                    }
                    Uri url = webResourceRequest.getUrl();
                    String urlString = url != null ? url.toString() : null;
                    // A description containing ERR_ABORTED (a case-sensitive match) is not
                    // recorded, and a null description passes this check. For example,
                    // "net::ERR_ABORTED" is skipped, while "net::ERR_NAME_NOT_RESOLVED" for an
                    // unblocked URL on a sheet that has not timed out is recorded.
                    if ((errorDescription == null || !StringsKt.contains((CharSequence) errorDescription, (CharSequence) "ERR_ABORTED", false)) && !webPageSheet.timedOut && !webPageSheet.isBlockedUrl(urlString)) {
                        webResourceError.getErrorCode();
                        webPageSheet.navigationFailed = true;
                        webPageSheet.lastUrl = urlString;
                        // Blocking the failed URL makes the commit, finish and start callbacks for
                        // the same URL fail their isBlockedUrl checks, so an error page is never
                        // reported as loaded.
                        webPageSheet.addBlockedUrl(urlString);
                        // Until the sheet is initialized, currentUrl is blocked as well. The first
                        // page then stays failed even when the error came from a different URL,
                        // such as a redirect target.
                        if (!webPageSheet.initialized) {
                            webPageSheet.addBlockedUrl((String) webPageSheet.currentUrl);
                        }
                        // The user-facing error is built from the platform error code, the
                        // description and whether a network is available.
                        webPageSheet.handleError(ErrorMessages.forWebError(webResourceError.getErrorCode(), errorDescription, webPageSheet.hasNetwork()));
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, android.webkit.WebResourceResponse webResourceResponse) {
        Object target = this.host;
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(webView, "v");
                Intrinsics.checkNotNullParameter(webResourceRequest, "request");
                Intrinsics.checkNotNullParameter(webResourceResponse, "response");
                WebViewLoader webViewLoader = (WebViewLoader) target;
                if (webView == ((android.webkit.WebView) webViewLoader.webView)) {
                    // The loader skips a candidate whose main document returns status 400 or
                    // higher. For example, 404 moves on, while 399 is left alone.
                    if (webResourceRequest.isForMainFrame() && webResourceResponse.getStatusCode() >= 400) {
                        webViewLoader.moveToNext();
                    }
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(webView, "view");
                Intrinsics.checkNotNullParameter(webResourceRequest, "request");
                Intrinsics.checkNotNullParameter(webResourceResponse, "response");
                Uri url = webResourceRequest.getUrl();
                String urlString = url != null ? url.toString() : null;
                WebPageSheet webPageSheet = (WebPageSheet) target;
                if (webPageSheet.webView == ((android.webkit.WebView) webView) && webResourceRequest.isForMainFrame() && !webPageSheet.timedOut && !webPageSheet.isBlockedUrl(urlString)) {
                    int statusCode = webResourceResponse.getStatusCode();
                    // The status is wrapped so it can be compared with the DocumentStatuses
                    // constants. The load fails if the status equals ALTERNATE, or if it is not
                    // DEFAULT, is 500 or higher, and the sheet is not yet initialized. For
                    // example, a 503 matching neither constant fails the sheet before
                    // initialization but is ignored afterwards.
                    MainDocumentStatus mainDocumentStatus = new MainDocumentStatus(statusCode);
                    boolean initialized = webPageSheet.initialized;
                    if (mainDocumentStatus.equals(DocumentStatuses.ALTERNATE) || (!mainDocumentStatus.equals(DocumentStatuses.DEFAULT) && statusCode >= 500 && !initialized)) {
                        webPageSheet.navigationFailed = true;
                        // Setting timedOut as well as navigationFailed makes later start, commit
                        // and finish callbacks ignore this view until a crash retry clears it.
                        // Both URLs are blocked, and stopLoading halts the server's error page.
                        webPageSheet.timedOut = true;
                        webPageSheet.lastUrl = urlString;
                        webPageSheet.addBlockedUrl(urlString);
                        webPageSheet.addBlockedUrl((String) webPageSheet.currentUrl);
                        webView.stopLoading();
                        // Reports a SERVER error that carries the actual status code.
                        webPageSheet.handleError(new LoadError(ErrorKind.SERVER, webResourceResponse.getStatusCode()));
                    }
                }
                return;
            }
        }
    }

    /**
     * Both branches return true, which tells the WebView the app has handled the lost renderer.
     * Returning false would let the system end the app process.
     */
    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(webView, "v");
                Intrinsics.checkNotNullParameter(renderProcessGoneDetail, "detail");
                WebViewLoader webViewLoader = (WebViewLoader) this.host;
                // A crash in the loader's current view ends loading with a null result. loaded is
                // set first so a later commit callback cannot call finish again.
                if (webView == ((android.webkit.WebView) webViewLoader.webView)) {
                    webViewLoader.loaded = true;
                    webViewLoader.finish(null);
                } else {
                    // A crashed view that the loader no longer tracks is destroyed. Any failure is
                    // wrapped into a Result that is discarded, so it never propagates out of the
                    // callback.
                    try {
                        webView.destroy();
                    } catch (Throwable error) {
                        ResultKt.createFailure(error);
                    }
                }
                return true;
            }
            default: {
                Intrinsics.checkNotNullParameter(webView, "view");
                Intrinsics.checkNotNullParameter(renderProcessGoneDetail, "detail");
                WebPageSheet webPageSheet = (WebPageSheet) this.host;
                WebView current = webPageSheet.webView;
                if (current == webView) {
                    // Allows one retry per successful load, because onPageFinished clears retried.
                    // For example, a first crash reloads the page, and a second crash before any
                    // finish goes to onLoadError.
                    boolean shouldRetry = !webPageSheet.retried;
                    webPageSheet.retried = true;
                    ViewGroup viewGroup = webPageSheet.webContainer;
                    rebuild: {
                        if (viewGroup != null) {
                            // The replacement view is inserted at the dead view's index to keep
                            // the container order. An index of -1 (view absent or null) becomes 0.
                            int indexOfChild = current != null ? viewGroup.indexOfChild(current) : -1;
                            if (indexOfChild < 0) {
                                indexOfChild = 0;
                            }
                            if (current != null) {
                                viewGroup.removeView(current);
                                try {
                                    current.destroy();
                                } catch (Throwable error) {
                                    ResultKt.createFailure(error);
                                }
                            }
                            // scriptHandle belonged to the destroyed view, so it is dropped before
                            // a new view is built.
                            webPageSheet.scriptHandle = null;
                            WebView view;
                            // If building the view fails, webView is left null. The retry
                            // condition below then fails and the sheet reports a navigation error
                            // instead.
                            try {
                                FragmentActivity activity = webPageSheet.requireActivity();
                                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                                view = new WebView(activity);
                                // The new view gets JavaScript and DOM storage enabled, and new
                                // windows and automatic window opening disabled.
                                view.getSettings().setJavaScriptEnabled(true);
                                view.getSettings().setDomStorageEnabled(true);
                                view.getSettings().setSupportMultipleWindows(false);
                                view.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
                                view.setVerticalScrollBarEnabled(false);
                            } catch (Throwable error) {
                                webPageSheet.webView = null;
                                break rebuild;
                            }
                            // -1 is MATCH_PARENT in both dimensions, so the new view fills the
                            // container.
                            view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                            viewGroup.addView(view, indexOfChild);
                            webPageSheet.webView = view;
                            // The rebuilt view needs its clients attached again, then scripts. It
                            // uses host scripts if their list has already loaded, otherwise
                            // installScripts with null.
                            webPageSheet.attachClients(view);
                            if (webPageSheet.hostsLoaded) {
                                webPageSheet.loadHostScripts();
                            } else {
                                webPageSheet.installScripts(null);
                            }
                            webPageSheet.appStyleApplied = true;
                            webPageSheet.applyWebSettings();
                            // Reset to -1 because the new view starts with an empty history.
                            webPageSheet.historyIndex = -1;
                        }
                    }
                    String retryUrl = webPageSheet.currentUrl;
                    // A retry needs three things: the one-time allowance, a known URL, and a live
                    // view (after a failed rebuild the view is null).
                    if (shouldRetry && retryUrl != null && webPageSheet.webView != null) {
                        webPageSheet.setLoadState(new LoadState.Loading(false));
                        webPageSheet.loadAttempts.setValue(Integer.valueOf(webPageSheet.getAttempts() + 1));
                        Handler handler = webPageSheet.handler;
                        Runnable retryTimeout = webPageSheet.retryTimeout;
                        // Removing the callback before posting keeps at most one timeout pending.
                        // The retry gets 12000 ms, that is 12 seconds, to start loading.
                        handler.removeCallbacks(retryTimeout);
                        handler.postDelayed(retryTimeout, 12000L);
                        // navigating stays true until onPageStarted for the reload clears it, so a
                        // commit or finish from an earlier navigation cannot count as success.
                        // timedOut is cleared so onPageStarted is no longer gated.
                        webPageSheet.navigating = true;
                        webPageSheet.navigationFailed = false;
                        webPageSheet.timedOut = false;
                        // Drops the normalized retry URL from blockedUrls before reloading,
                        // undoing the blocking done by earlier error handling.
                        String normalizeUrl = WebPageSheet.normalizeUrl(retryUrl);
                        if (normalizeUrl != null) {
                            webPageSheet.blockedUrls.remove(normalizeUrl);
                        }
                        WebView reloaded = webPageSheet.webView;
                        if (reloaded != null) {
                            reloaded.loadUrl(retryUrl);
                        }
                    } else {
                        // A second crash, an unknown URL or no usable view ends in a navigation
                        // error.
                        webPageSheet.onLoadError(LoadError.NAVIGATION);
                    }
                }
                return true;
            }
        }
    }

    /**
     * Mode 1 records the host of every main-frame request as bridgeValue, which
     * shouldOverrideUrlLoading later passes to isTrustedOrigin. It returns null so the WebView
     * loads the request normally.
     */
    @Override
    public android.webkit.WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.mode) {
            case 1: {
                Intrinsics.checkNotNullParameter(webView, "view");
                Intrinsics.checkNotNullParameter(webResourceRequest, "request");
                if (webResourceRequest.isForMainFrame()) {
                    Map map = DeepLinkParser.ACTION_ALIASES;
                    Uri url = webResourceRequest.getUrl();
                    String extractHost = DeepLinkParser.extractHost(url != null ? url.toString() : null);
                    // A null host leaves bridgeValue at the value from the previous main-frame
                    // request.
                    if (extractHost != null) {
                        ((WebPageSheet) this.host).bridgeValue = extractHost;
                    }
                }
                return null;
            }
            default: {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
        }
    }

    /**
     * Returning true stops the WebView from loading the URL, and false lets it load.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String scheme;
        String normalizedScheme;
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(webView, "v");
                Intrinsics.checkNotNullParameter(webResourceRequest, "request");
                Uri url = webResourceRequest.getUrl();
                if (url != null && (scheme = url.getScheme()) != null) {
                    normalizedScheme = scheme.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(normalizedScheme, "toLowerCase(...)");
                } else {
                    normalizedScheme = null;
                }
                // The loader only follows http and https. The scheme is lowercased with
                // Locale.ROOT, so "HTTPS" loads. A null URL or scheme, and any other scheme such
                // as "intent", is blocked.
                return (Intrinsics.areEqual(normalizedScheme, "http") || Intrinsics.areEqual(normalizedScheme, "https")) ? false : true;
            }
            default: {
                Intrinsics.checkNotNullParameter(webView, "view");
                Intrinsics.checkNotNullParameter(webResourceRequest, "request");
                WebPageSheet webPageSheet = (WebPageSheet) this.host;
                Uri url2 = webResourceRequest.getUrl();
                String urlString = url2 != null ? url2.toString() : null;
                boolean isForMainFrame = webResourceRequest.isForMainFrame();
                boolean isRedirect = webResourceRequest.isRedirect();
                webPageSheet.getClass();
                // When the URL will not parse, the whole string is treated as a bare scheme
                // candidate.
                Uri parsedUrl = DeepLinkParser.parseUri(urlString);
                if (parsedUrl == null) {
                    String lowerCase = null;
                    if (urlString != null) {
                        // Removes every colon and lowercases, so "Tel:" becomes "tel". A null URL
                        // becomes the empty string below.
                        String replaceChar = StringsKt.replace(urlString, ":", "", false);
                        Locale locale = Locale.ROOT;
                        String lowerCase2 = replaceChar.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                        lowerCase = lowerCase2;
                    }
                    if (lowerCase == null) {
                        lowerCase = "";
                    }
                    // An empty candidate skips the scheme check and falls through to the
                    // comparison at the end, which is false for it.
                    if (lowerCase.length() > 0) {
                        boolean validScheme = true;
                        int i = 0;
                        while (true) {
                            if (i >= lowerCase.length()) {
                                break;
                            }
                            char charAt = lowerCase.charAt(i);
                            // Accepts letters, digits, plus, minus and dot.
                            // Character.isLetterOrDigit also accepts non-ASCII letters, so for
                            // example "mailto" passes and "a b" fails.
                            if (!Character.isLetterOrDigit(charAt) && charAt != '+' && charAt != '-' && charAt != '.') {
                                validScheme = false;
                                break;
                            }
                            i++;
                        }
                        // Schemes outside the web set are handed to the system
                        if (validScheme && !SetsKt.setOf(new String[]{"http", "https", "about", "data", "blob", "javascript", "file", "cyberhaven"}).contains(lowerCase)) {
                            // Only a main-frame navigation is handed to another app. A subframe
                            // request with such a scheme is simply blocked, and both cases return
                            // true.
                            if (isForMainFrame) {
                                FragmentActivity activity = webPageSheet.requireActivity();
                                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                                Intrinsics.checkNotNull(urlString);
                                if (webPageSheet.openExternal(urlString)) {
                                    webPageSheet.noteExternalUrl(urlString);
                                }
                            }
                            return true;
                        }
                    }
                    // An unparsable string that is not a valid external scheme is blocked only if
                    // it equals the one custom scheme in the set above. Anything else goes back to
                    // the WebView.
                    return lowerCase.equals("cyberhaven");
                }
                // Web URLs load in the sheet. Main-frame ones may first be sent outside or update
                // scriptSource.
                if (Intrinsics.areEqual(parsedUrl.getScheme(), "http") || Intrinsics.areEqual(parsedUrl.getScheme(), "https")) {
                    if (isForMainFrame) {
                        // dv_ext=1 asks for the page to open outside the sheet. If openExternal
                        // returns false, the URL still loads in the sheet.
                        if (Intrinsics.areEqual(parsedUrl.getQueryParameter("dv_ext"), "1")) {
                            Intrinsics.checkNotNull(urlString);
                            if (webPageSheet.openExternal(urlString)) {
                                webPageSheet.noteExternalUrl(urlString);
                                return true;
                            }
                        }
                        // scriptSource is updated before the load starts, so trust checks made
                        // while the new page loads see the destination host. An empty host leaves
                        // it unchanged.
                        if (parsedUrl.getHost() != null && parsedUrl.getHost().length() > 0) {
                            webPageSheet.scriptSource = parsedUrl.getHost();
                        }
                    }
                    // Loading continues in the WebView.
                    return false;
                }
                // The parsed custom scheme is swallowed: it is never loaded and never sent
                // outside.
                if (Intrinsics.areEqual(parsedUrl.getScheme(), "cyberhaven")) {
                    return true;
                }
                // Close URLs may carry a command. Every path through this branch returns true, and
                // most of them close the sheet.
                if (DeepLinkParser.isCustomCloseUrl(parsedUrl)) {
                    IntentAction parseCommand = DeepLinkParser.parseCommand(parsedUrl);
                    boolean isTrustedPage = webPageSheet.isTrustedPage();
                    // Trust is decided from the frame and redirect flags, whether the page is
                    // trusted, the host recorded at navigation (scriptSource), the host recorded
                    // by request interception (bridgeValue), and the sheet's trustedHosts.
                    boolean isTrustedOrigin = DeepLinkParser.isTrustedOrigin(isForMainFrame, isRedirect, isTrustedPage, webPageSheet.scriptSource, webPageSheet.bridgeValue, webPageSheet.trustedHosts);
                    IntentAction noCommand = IgnoredStoreAction.INSTANCE;
                    // IgnoredStoreAction means a plain close with no command, so it skips straight
                    // to the closing logic below.
                    if (!parseCommand.equals(noCommand)) {
                        String openName = DeepLinkParser.getOpenName(parsedUrl);
                        if (isTrustedOrigin) {
                            if (parseCommand instanceof RunStoreCommandResult) {
                                RunStoreCommandResult runStoreCommandResult = (RunStoreCommandResult) parseCommand;
                                UiAction uiAction = runStoreCommandResult.command;
                                boolean direct = runStoreCommandResult.direct;
                                Context context = webPageSheet.requireContext();
                                Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                                // elapsedRealtime is monotonic, so the throttles below are not
                                // affected when the wall clock is changed.
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                uiAction.getClass();
                                boolean isHaptic = uiAction instanceof HapticEffect;
                                WebView resultView;
                                String resultScript;
                                // Haptic and report commands are handled in the else branch
                                // further down. Non-inline actions must pass isCommandAllowed and
                                // then close the sheet. Inline actions run without closing it,
                                // subject to a one-second throttle.
                                if (!isHaptic && !(uiAction instanceof ReportCommand)) {
                                    if (!uiAction.isInlineAction()) {
                                        refused: {
                                            if (CommandExecutor.isCommandAllowed(uiAction)) {
                                                // CloseCheckout with a known snapshot saves the
                                                // payment snapshot and marks CommandExecutor active
                                                // before the sheet is dismissed.
                                                if (uiAction.equals(CloseCheckout.INSTANCE) && webPageSheet.snapshotKnown) {
                                                    String snapshotState = (String) webPageSheet.snapshotState;
                                                    Long snapshotUntil = webPageSheet.snapshotUntil;
                                                    PaymentActivity.Companion.savePaymentSnapshot(context, snapshotState, snapshotUntil, "page", null);
                                                    CommandExecutor.active = true;
                                                    CommandExecutor.logPaymentPageOpen(context, "page paid check");
                                                }
                                                boolean isScreenRoute = uiAction instanceof ScreenRoute;
                                                if (isScreenRoute) {
                                                    String screenName = ((ScreenRoute) uiAction).screenName;
                                                    Intrinsics.checkNotNullParameter(screenName, "screen");
                                                    LinkConfig linkConfig;
                                                    // linkConfig is looked up only while ConfigHolder
                                                    // reports loaded. Otherwise it stays null and
                                                    // the main-screen test decides.
                                                    if (ConfigHolder.isLoaded()) {
                                                        ConfigEntry findEntry = ConfigHolder.holderFor(ConfigHolder.config);
                                                        Map map = findEntry != null ? (Map) findEntry.getLinksByScreen().getValue() : null;
                                                        String screenKey = LinkCodes.toScreenKey(screenName);
                                                        // A link only counts when the screen key is a known
                                                        // screen name and the links map exists.
                                                        if (LinkCodes.screenNames.contains(screenKey) && map != null) {
                                                            linkConfig = (LinkConfig) map.get(screenKey);
                                                            // An entry without a link is treated as no link, so
                                                            // the main-screen test decides instead.
                                                            if (linkConfig == null || linkConfig.getLink() == null) {
                                                                linkConfig = null;
                                                            }
                                                        } else {
                                                            linkConfig = null;
                                                        }
                                                    } else {
                                                        linkConfig = null;
                                                    }
                                                    boolean hasLink = linkConfig != null;
                                                    // True whenever the source is a PaymentPageState,
                                                    // whichever screen it shows.
                                                    boolean onMainScreen = webPageSheet.getSource() instanceof PaymentPageState;
                                                    PaymentResult source = webPageSheet.getSource();
                                                    PaymentPageState paymentPageState = source instanceof PaymentPageState ? (PaymentPageState) source : null;
                                                    String currentScreen = paymentPageState != null ? paymentPageState.screen : null;
                                                    // A single-screen route is refused while that screen is already shown
                                                    if (UiAction.serviceFlows.contains(screenName) && (hasLink ? Intrinsics.areEqual(currentScreen, screenName) : onMainScreen)) {
                                                        webPageSheet.logEvent("cmd " + uiAction.describe() + " refused (same page)");
                                                        // The "refused" result is sent to the page only when
                                                        // the sheet is attached, the page is trusted and a
                                                        // view exists. break refused jumps to building that
                                                        // script. Otherwise the refusal is silent.
                                                        if (webPageSheet.isAdded() && webPageSheet.isTrustedPage()) {
                                                            resultView = webPageSheet.webView;
                                                            if (resultView != null) {
                                                                break refused;
                                                            }
                                                        }
                                                        return true;
                                                    }
                                                }
                                                if (isScreenRoute) {
                                                    ScreenRoute screenRoute = (ScreenRoute) uiAction;
                                                    // isCustomCloseUrl is already true on this path, so
                                                    // in practice only the native=1 query parameter
                                                    // decides.
                                                    boolean nativeRequested = DeepLinkParser.isCustomCloseUrl(parsedUrl) && Intrinsics.areEqual(parsedUrl.getQueryParameter("native"), "1");
                                                    PaymentResult shownSource = webPageSheet.getSource();
                                                    PaymentPageState paymentPageState2 = shownSource instanceof PaymentPageState ? (PaymentPageState) shownSource : null;
                                                    String shownScreen = paymentPageState2 != null ? paymentPageState2.screen : null;
                                                    String routeScreen = screenRoute.screenName;
                                                    Intrinsics.checkNotNullParameter(routeScreen, "screen");
                                                    // If native is requested, or the route's key equals
                                                    // the screen now shown, a pending check for that key
                                                    // is stored with a deadline 5000 ms from now.
                                                    if (nativeRequested || (shownScreen != null && LinkCodes.toScreenKey(routeScreen).equals(shownScreen))) {
                                                        String screenKey2 = LinkCodes.toScreenKey(routeScreen);
                                                        Long checkUntil = SystemClock.elapsedRealtime() + 5000;
                                                        PendingChecks.pendingCheck = new ScreenCheck(screenKey2, checkUntil);
                                                    }
                                                }
                                                webPageSheet.logEvent("cmd " + uiAction.describe());
                                                // The sheet records the action as PENDING in
                                                // pageMode and dismisses itself.
                                                // dismissAllowingStateLoss avoids failing after the
                                                // state is saved.
                                                webPageSheet.pageMode = new PaymentResult.PENDING(uiAction);
                                                if (webPageSheet.isAdded()) {
                                                    webPageSheet.dismissAllowingStateLoss();
                                                }
                                                return true;
                                            }
                                            // A command that is not allowed is logged as refused.
                                            // The page hears about it only under the same
                                            // conditions as a same-page refusal.
                                            webPageSheet.logEvent("cmd " + uiAction.describe() + " refused");
                                            if (!webPageSheet.isAdded() || !webPageSheet.isTrustedPage()) {
                                                return true;
                                            }
                                            resultView = webPageSheet.webView;
                                            if (resultView == null) {
                                                return true;
                                            }
                                        }
                                        resultScript = DeepLinkParser.buildResultScript(openName, "refused", false);
                                    } else {
                                        // The action runs inside the page when the command asks
                                        // for direct handling, is DefaultInstance3, or is
                                        // ShareContent.
                                        boolean runsInPage = direct || uiAction.equals(DefaultInstance3.INSTANCE) || (uiAction instanceof ShareContent);
                                        boolean reloadPending = webPageSheet.redirectPending;
                                        long sinceStart = elapsedRealtime - webPageSheet.startTime;
                                        long sinceResume = elapsedRealtime - webPageSheet.resumedAt;
                                        boolean opensExternally = uiAction.opensExternally();
                                        // Throttle: nothing runs while redirectPending is set.
                                        // There must be at least 1000 ms since the last accepted
                                        // inline command, and actions that open externally also
                                        // need 1000 ms since resume. For example, with startTime
                                        // 10000, a command at 10600 gets "busy", while one at
                                        // 11000 runs.
                                        if (!reloadPending && sinceStart >= 1000L && (!opensExternally || sinceResume >= 1000L)) {
                                            // startTime only advances when a command is accepted,
                                            // so rejected calls do not extend the wait.
                                            webPageSheet.startTime = elapsedRealtime;
                                            FragmentActivity activity2 = webPageSheet.requireActivity();
                                            Intrinsics.checkNotNullExpressionValue(activity2, "requireActivity(...)");
                                            CoroutineScope scope;
                                            Function2 block;
                                            // In-page jobs run in the view lifecycle scope, which
                                            // is cancelled with the sheet's view. Other jobs
                                            // dismiss the sheet first and then run in the activity
                                            // scope, so they outlive the sheet.
                                            if (runsInPage) {
                                                webPageSheet.redirectPending = true;
                                                LifecycleOwner viewLifecycleOwner = webPageSheet.getViewLifecycleOwner();
                                                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                                                scope = LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner);
                                                block = new ScriptEvaluationJob(activity2, uiAction, webPageSheet, openName);
                                            } else {
                                                if (webPageSheet.isAdded()) {
                                                    webPageSheet.dismissAllowingStateLoss();
                                                }
                                                scope = LifecycleOwnerKt.getLifecycleScope(activity2);
                                                block = new RequestCoroutine(activity2, uiAction);
                                            }
                                            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
                                            return true;
                                        }
                                        if (!webPageSheet.isAdded() || !webPageSheet.isTrustedPage()) {
                                            return true;
                                        }
                                        resultView = webPageSheet.webView;
                                        if (resultView == null) {
                                            return true;
                                        }
                                        // A throttled inline command tells the page "busy" rather
                                        // than failing silently.
                                        resultScript = DeepLinkParser.buildResultScript(openName, "busy", false);
                                    }
                                } else {
                                    if (!(uiAction instanceof ReportCommand)) {
                                        // Haptics are limited to one per 100 ms, using
                                        // loadStartTime as the last-fired time. Extra calls within
                                        // that window, or calls with no view, are dropped and
                                        // still return true.
                                        if (isHaptic && elapsedRealtime - webPageSheet.loadStartTime >= 100L) {
                                            webPageSheet.loadStartTime = elapsedRealtime;
                                            WebView hapticView = webPageSheet.webView;
                                            if (hapticView != null) {
                                                CommandExecutor.performHaptic(hapticView, ((HapticEffect) uiAction).style);
                                                return true;
                                            }
                                        }
                                        return true;
                                    }
                                    // A ReportCommand sets keepOpen for the current page only,
                                    // because onPageStarted clears it on the next page. The page
                                    // then gets an empty result flagged as success.
                                    webPageSheet.keepOpen = ((ReportCommand) uiAction).keepOpen;
                                    webPageSheet.updateSheetBehavior();
                                    if (!webPageSheet.isAdded() || !webPageSheet.isTrustedPage()) {
                                        return true;
                                    }
                                    resultView = webPageSheet.webView;
                                    if (resultView == null) {
                                        return true;
                                    }
                                    resultScript = DeepLinkParser.buildResultScript(openName, "", true);
                                }
                                // The result script built by the chosen branch runs in the page,
                                // so the page's JavaScript learns the outcome.
                                resultView.evaluateJavascript(resultScript, null);
                            } else if (parseCommand instanceof UnknownStoreAction) {
                                Context context = webPageSheet.requireContext();
                                Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                                String what = "unknown " + ((UnknownStoreAction) parseCommand).action;
                                Intrinsics.checkNotNullParameter(what, "what");
                                String message = "cmd rejected ".concat(what);
                                Intrinsics.checkNotNullParameter(message, "message");
                                LogManager.logEvent(context, "payment_page_open", message, null);
                                if (webPageSheet.isAdded() && webPageSheet.isTrustedPage()) {
                                    WebView unknownView = webPageSheet.webView;
                                    if (unknownView != null) {
                                        unknownView.evaluateJavascript(DeepLinkParser.buildResultScript(openName, "unknown", false), null);
                                    }
                                }
                            } else {
                                parseCommand.equals(noCommand);
                            }
                            return true;
                        }
                        // A command from an untrusted origin is only logged. Control then falls
                        // through to the close handling below, so the sheet still closes.
                        Context context = webPageSheet.requireContext();
                        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                        String message = "cmd rejected ".concat("foreign page");
                        Intrinsics.checkNotNullParameter(message, "message");
                        LogManager.logEvent(context, "payment_page_open", message, null);
                    }
                    // The page counts as off-trusted when it is not trusted, or when it is trusted
                    // but a known scriptSource is outside trustedHosts. A null scriptSource on a
                    // trusted page counts as on-trusted.
                    boolean offTrustedPage;
                    if (isTrustedPage) {
                        String scriptSource = (String) webPageSheet.scriptSource;
                        offTrustedPage = scriptSource != null && !webPageSheet.trustedHosts.contains(scriptSource);
                    } else {
                        offTrustedPage = true;
                    }
                    // A main-frame close from an off-trusted page counts as a return from payment
                    // when it has no command, or when its command equals a non-direct
                    // CloseCheckout result.
                    boolean returnFromPayment = isForMainFrame && offTrustedPage && (parseCommand.equals(noCommand) || parseCommand.equals(new RunStoreCommandResult(CloseCheckout.INSTANCE, false)));
                    if (returnFromPayment) {
                        webPageSheet.logEvent("page return from payment");
                        if (webPageSheet.snapshotKnown) {
                            Context context = webPageSheet.requireContext();
                            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                            String snapshotState = (String) webPageSheet.snapshotState;
                            Long snapshotUntil = webPageSheet.snapshotUntil;
                            PaymentActivity.Companion.savePaymentSnapshot(context, snapshotState, snapshotUntil, "page", null);
                            CommandExecutor.active = true;
                            LogManager.logEvent(context, "payment_page_open", "page paid check", null);
                        }
                        // Records CloseCheckout as the pending action, so the sheet closes as if
                        // checkout had been closed.
                        webPageSheet.pageMode = new PaymentResult.PENDING(CloseCheckout.INSTANCE);
                    } else {
                        webPageSheet.logEvent("page " + webPageSheet.getSource().describe() + " closed: by page");
                        // On any other close, a snapshot is saved only if a pending action already
                        // exists, money is still left to pay, and the sheet reports it should
                        // reload.
                        if (webPageSheet.pageMode instanceof PaymentResult.PENDING) {
                            if (webPageSheet.leftToPay && webPageSheet.getShouldReload()) {
                                webPageSheet.saveSnapshot();
                            }
                        }
                    }
                    // Every close-URL path that reaches here dismisses the sheet if it is attached
                    // and returns true.
                    if (webPageSheet.isAdded()) {
                        webPageSheet.dismissAllowingStateLoss();
                    }
                    return true;
                }
                // Other schemes in subframes are blocked without being opened anywhere.
                if (!isForMainFrame) {
                    return true;
                }
                FragmentActivity activity3 = webPageSheet.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity3, "requireActivity(...)");
                Intrinsics.checkNotNull(urlString);
                // A main-frame URL with another scheme is handed to openExternal. The external
                // open is noted only when that succeeds, and the WebView never loads the URL
                // either way.
                if (!webPageSheet.openExternal(urlString)) {
                    return true;
                }
                webPageSheet.noteExternalUrl(urlString);
                return true;
            }
        }
    }
}
