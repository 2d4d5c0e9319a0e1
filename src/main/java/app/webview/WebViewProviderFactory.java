/*
 * Contract for creating a WebView provider object for a given WebView and for reporting the
 * supported feature strings.
 */
package app.webview;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public interface WebViewProviderFactory {
    WebViewProviderBoundaryInterface createWebView(WebView webView);

    String[] getFeatures();
}
