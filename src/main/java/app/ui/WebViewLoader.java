package app.ui;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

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

    /**
     * This constructor does not set mainHandler or domains, which loadNext and finish read. Those
     * fields are set only by the MainActivity constructor.
     */
    public WebViewLoader(CameraSettings cameraSettings, ListenerHub listenerHub, Handler handler) {
        loaded = false;
        currentDomain = new Object();
        onResult = new LoaderCallback(this, 3);
        timeoutTask = new FabConfig(this, 20);
        InitGuard.ensure();
        activity = cameraSettings;
        userAgent = listenerHub;
        scriptHandle = handler;
    }

    public WebViewLoader(MainActivity mainActivity) {
        Intrinsics.checkNotNull(mainActivity, "activity");
        activity = mainActivity;
        mainHandler = new Handler(Looper.getMainLooper());
        domains = EmptyValues.LIST;
        timeoutTask = new DelayedRunnable2(this, 14);
    }

    /**
     * Errors from stopLoading or destroy are swallowed. The fields are cleared either way, so
     * calling this twice is harmless.
     */
    public final void destroyWebView() {
        WebView webView = (WebView) this.webView;
        if (webView != null) {
            try {
                webView.stopLoading();
                webView.destroy();
            } catch (Throwable th) {
                ResultSupport.failure(th);
            }
        }
        this.webView = null;
        this.scriptHandle = null;
    }

    /**
     * The loaded flag makes repeated calls for the same page advance only once. loadNext resets it
     * for the next domain.
     */
    public final void moveToNext() {
        if (((WebView) this.webView) == null || this.loaded) {
            return;
        }
        this.loaded = true;
        loadNext();
    }

    public final void loadNext() {
        MainActivity mainActivity = (MainActivity) this.activity;
        Handler handler = this.mainHandler;
        DelayedRunnable2 delayedRunnable2 = (DelayedRunnable2) this.timeoutTask;
        // The pending timeout is cancelled before teardown, so a stale timer cannot skip the
        // domain that is about to load.
        handler.removeCallbacks(delayedRunnable2);
        destroyWebView();
        String url = (String) CollectionUtils.firstOrNull((List) this.domains);
        // When the domain list is empty, the result is reported as null.
        if (url == null) {
            finish(null);
            return;
        }
        this.domains = CollectionUtils.drop((Iterable) (List) this.domains, 1);
        this.currentDomain = url;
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
            finish(null);
            return;
        }
        this.webView = webView;
        String userAgentString = ViewModelScopes.buildStartScript(mainActivity, null);
        if (androidx.webkit.WebViewFeature.isFeatureSupported(androidx.webkit.WebViewFeature.DOCUMENT_START_SCRIPT)) {
            Object outcome;
            try {
                // The document-start script is registered for every origin ("*").
                this.scriptHandle = WebViewScriptInjector.addDocumentStartScript(webView, userAgentString, BackdropRenderer.singletonSet("*"));
                outcome = Unit.INSTANCE;
            } catch (Throwable th) {
                outcome = ResultSupport.failure(th);
            }
            // keep the script for later injection when registering it failed
            if (ResultHelper.exceptionOf(outcome) != null) {
                this.userAgent = userAgentString;
            }
        } else {
            this.userAgent = userAgentString;
        }
        webView.setWebViewClient(new PageWebViewClient(this, 0));
        // The 12-second timeout is posted before loadUrl, so it covers the whole load.
        handler.postDelayed(delayedRunnable2, 12000L);
        webView.loadUrl(url);
    }

    public final void finish(String str) {
        this.mainHandler.removeCallbacks((DelayedRunnable2) this.timeoutTask);
        // onResult is cleared before invoking, so the callback fires at most once per loader.
        Function1 callback = (Function1) this.onResult;
        this.onResult = null;
        WebView webView = (WebView) this.webView;
        if (str == null || webView == null) {
            destroyWebView();
            if (callback != null) {
                callback.invoke(null);
                return;
            }
            return;
        }
        // On success, the WebView is detached from this loader. A later destroyWebView then leaves
        // alone the view handed to the callback, and the blank client stops this loader's page
        // client from acting on it.
        this.webView = null;
        webView.setWebViewClient(new BlankWebViewClient());
        if (callback != null) {
            callback.invoke(new PageLaunchRequest(str, webView, (ScriptHandlerHolder) this.scriptHandle));
        }
    }
}
