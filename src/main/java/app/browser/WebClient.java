package app.browser;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.cache.ProxyTarget;
import app.webview.assets.PathHandler;
import app.webview.assets.PathHandlerEntry;

import java.util.Iterator;
import java.util.List;

/**
 * Shows and hides the progress bar around page loads, and serves matching requests from local path
 * handlers.
 */
public final class WebClient extends WebViewClient {
    public final BrowserFragment fragment;
    public final ProxyTarget assetLoader;

    public WebClient(BrowserFragment browserFragment, ProxyTarget proxyTarget) {
        this.fragment = browserFragment;
        this.assetLoader = proxyTarget;
    }

    @Override // android.webkit.WebViewClient
    public final void onLoadResource(WebView webView, String str) {
        super.onLoadResource(webView, str);
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        View progressBar = this.fragment.viewHolder.progressBar;
        if (progressBar != null) {
            // INVISIBLE (4) hides the bar but keeps its space in the layout.
            progressBar.setVisibility(4);
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        ProgressBar progressBar = this.fragment.viewHolder.progressBar;
        if (progressBar != null) {
            // Reset to 0 before it becomes visible (0), so the previous page's final value is
            // never shown.
            progressBar.setProgress(0);
            this.fragment.viewHolder.progressBar.setVisibility(0);
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        PathHandler handler;
        WebResourceResponse webResourceResponse = null;
        Uri url = webResourceRequest.getUrl();
        // Entries are tried in order, and the first handler that returns a response wins. null
        // lets the WebView load the request normally.
        Iterator it = ((List) this.assetLoader.entries).iterator();
        while (it.hasNext()) {
            PathHandlerEntry pathHandlerEntry = (PathHandlerEntry) it.next();
            // Plain http matches only entries with httpEnabled. Schemes other than http and https
            // never match.
            if (!url.getScheme().equals("http") || pathHandlerEntry.httpEnabled) {
                if ((url.getScheme().equals("http") || url.getScheme().equals("https")) && url.getAuthority().equals(pathHandlerEntry.domain) && url.getPath().startsWith(pathHandlerEntry.path)) {
                    handler = pathHandlerEntry.handler;
                } else {
                    handler = null;
                }
            } else {
                handler = null;
            }
            // The entry's path is stripped before handling: path "/assets/" with
            // "/assets/img/a.png" passes "img/a.png". replaceFirst reads that path as a regular
            // expression.
            if (handler != null && (webResourceResponse = handler.handle(url.getPath().replaceFirst(pathHandlerEntry.path, ""))) != null) {
                return webResourceResponse;
            }
        }
        return webResourceResponse;
    }
}
