/*
 * Tries candidate URLs from the domains list one at a time, each in a freshly created WebView, and
 * reports the outcome through the onResult callback. loadNext takes the head of the list, sets up
 * a WebView, registers a page script and starts a 12-second timeout. If the timeout fires first,
 * moveToNext abandons that URL and tries the next one. finish cancels the timeout and passes
 * either the live WebView or null to the callback. It clears onResult first, so a stored callback
 * runs at most once.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.Collections;
import java.util.List;

import ru.telviren.android.activity.MainActivity;

public final class WebViewLoader {
    public final Object activity;
    public Object currentDomain;
    public Object domains;
    public boolean loaded;
    public Handler mainHandler;
    public Object onResult;
    public Object scriptHandle;
    public final Object timeoutTask;
    public Object userAgent;
    public Object webView;

    public WebViewLoader(MainActivity mainActivity) {
        Intrinsics.checkNotNull(mainActivity, "activity");
        activity = mainActivity;
        mainHandler = new Handler(Looper.getMainLooper());
        domains = CollectionsKt.emptyList();
        // A single Runnable instance is kept for the life of the loader, so removeCallbacks can
        // cancel exactly the copy that was posted.
        timeoutTask = (Runnable) this::moveToNext;
    }

    /**
     * Any exception from stopping or destroying the WebView is swallowed, and both references are
     * cleared either way.
     */
    public final void destroyWebView() {
        WebView webView = (WebView) this.webView;
        if (webView != null) {
            try {
                webView.stopLoading();
                webView.destroy();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        this.webView = null;
        this.scriptHandle = null;
    }

    public final void moveToNext() {
        // Does nothing when no WebView exists or the current page is already marked loaded;
        // otherwise the current URL is abandoned and the next one is tried.
        if (((WebView) this.webView) == null || this.loaded) {
            return;
        }
        this.loaded = true;
        loadNext();
    }

    public final void loadNext() {
        MainActivity mainActivity = (MainActivity) this.activity;
        Handler handler = this.mainHandler;
        Runnable delayedRunnable2 = (Runnable) this.timeoutTask;
        // Cancels the previous attempt's pending timeout first, so an old timer cannot skip the
        // new URL.
        handler.removeCallbacks(delayedRunnable2);
        destroyWebView();
        String url = (String) CollectionsKt.firstOrNull((List) this.domains);
        // An empty list ends the run with a null result.
        if (url == null) {
            finish(null);
            return;
        }
        // drop returns a new list without the head, so each URL is tried once; for example, [a, b]
        // becomes [b] while a loads.
        this.domains = CollectionsKt.drop((Iterable) (List) this.domains, 1);
        this.currentDomain = url;
        // Cleared so that this URL's timeout can still move on until the page is marked loaded.
        this.loaded = false;
        WebView webView;
        try {
            Intrinsics.checkNotNull(mainActivity, "activity");
            webView = new WebView(mainActivity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setSupportMultipleWindows(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
            webView.setVerticalScrollBarEnabled(false);
        } catch (Throwable th) {
            // If a WebView cannot be created, the whole run ends with null and the remaining URLs
            // are not tried.
            finish(null);
            return;
        }
        this.webView = webView;
        String userAgentString = PageScripts.INSTANCE.buildInitScript(mainActivity, null);
        // When document-start scripts are supported, the script is registered for every origin
        // ("*") and its handle is kept. Otherwise, or if registration throws, the script text is
        // kept in userAgent instead.
        if (androidx.webkit.WebViewFeature.isFeatureSupported(androidx.webkit.WebViewFeature.DOCUMENT_START_SCRIPT)) {
            Object outcome;
            try {
                this.scriptHandle = androidx.webkit.WebViewCompat.addDocumentStartJavaScript(webView, userAgentString, Collections.singleton("*"));
                outcome = Unit.INSTANCE;
            } catch (Throwable th) {
                outcome = ResultKt.createFailure(th);
            }
            // keep the script for later injection when registering it failed
            if (outcome instanceof Result.Failure) {
                this.userAgent = userAgentString;
            }
        } else {
            this.userAgent = userAgentString;
        }
        webView.setWebViewClient(new PageWebViewClient(this, 0));
        // The timeout is posted before loadUrl, so it covers the whole load; 12000 ms is 12
        // seconds.
        handler.postDelayed(delayedRunnable2, 12000L);
        webView.loadUrl(url);
    }

    public final void finish(String str) {
        this.mainHandler.removeCallbacks((Runnable) this.timeoutTask);
        Function1 callback = (Function1) this.onResult;
        this.onResult = null;
        WebView webView = (WebView) this.webView;
        // Without a result string or a WebView, the WebView is destroyed and the callback receives
        // null.
        if (str == null || webView == null) {
            destroyWebView();
            if (callback != null) {
                callback.invoke(null);
                return;
            }
            return;
        }
        // On success the WebView is detached rather than destroyed, and it passes to the callback
        // along with the script handle. The plain WebViewClient replaces this loader's client, so
        // later page events no longer reach this loader.
        this.webView = null;
        webView.setWebViewClient(new android.webkit.WebViewClient());
        if (callback != null) {
            callback.invoke(new PageLaunchRequest(str, webView, (androidx.webkit.ScriptHandler) this.scriptHandle));
        }
    }
}
