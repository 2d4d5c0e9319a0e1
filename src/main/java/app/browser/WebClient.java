/*
 * Drives the fragment's progress bar from page lifecycle events and routes each resource request
 * through the supplied WebViewAssetLoader, so matching URLs are served locally. A page start
 * resets the bar and shows it. ChromeClient's progress updates then fill it, and page finish hides
 * it. DownloadHandler also hides it when a download begins.
 */
package app.browser;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.webkit.WebViewAssetLoader;


public final class WebClient extends WebViewClient {
    public final BrowserFragment fragment;
    public final WebViewAssetLoader assetLoader;

    public WebClient(BrowserFragment browserFragment, WebViewAssetLoader proxyTarget) {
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
        // INVISIBLE hides the bar but keeps its space in the layout, so the page does not shift.
        View progressBar = this.fragment.viewHolder.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        ProgressBar progressBar = this.fragment.viewHolder.progressBar;
        // The bar is reset before it is shown so it does not briefly display the previous page's
        // final value.
        if (progressBar != null) {
            progressBar.setProgress(0);
            this.fragment.viewHolder.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Defers to the base class, whose result lets the WebView load the URL itself.
     */
    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Uri url = webResourceRequest.getUrl();
        // The first path handler whose domain and path prefix match answers, with the prefix
        // stripped ("/assets/img/a.png" passes "img/a.png"); plain http only where allowed. null
        // lets the WebView load the request normally.
        return this.assetLoader.shouldInterceptRequest(url);
    }
}
