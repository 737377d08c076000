/*
 * Contract for a source of WebView support-library boundary objects: a provider for each WebView,
 * the drop-data and statics interfaces, and the names of supported features.
 */
package app.ui;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public interface WebViewBoundary {
    WebViewProviderBoundaryInterface createWebView(WebView webView);

    DropDataContentProviderBoundaryInterface getDropDataProvider();

    String[] getSupportedFeatures();

    StaticsBoundaryInterface getStatics();
}
