/*
 * WebView client for BrowserFragment that resets and shows the progress bar when a page starts and
 * hides it when the page finishes. It cancels the load on any SSL error. Its other overrides only
 * call the superclass, so request interception and URL loading keep WebViewClient's default
 * handling.
 */
package app.table;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.view.View;

public final class BrowserWebViewClient extends WebViewClient {
	public final BrowserFragment owner;

    public BrowserWebViewClient(BrowserFragment owner) {
        this.owner = owner;
    }

	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		return super.shouldInterceptRequest(view, request);
	}
	
	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
		// cancel stops loading any page whose certificate fails, instead of going on with it.
		handler.cancel();
	}
	@Override
	public final void onLoadResource (WebView view, String url) {
		super.onLoadResource(view, url);
	}
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		return super.shouldOverrideUrlLoading(view, request);
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        BrowserViews viewHolder = owner.views;
        ProgressBar progressBar = (ProgressBar) viewHolder.progressBar;
        if (progressBar != null) {
            // INVISIBLE keeps the bar's space in the layout, so the page below does not shift when
            // the bar hides.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        BrowserFragment frag = owner;
        BrowserViews viewHolder = frag.views;
        ProgressBar progressBar = (ProgressBar) viewHolder.progressBar;
        if (progressBar != null) {
            // Reset to 0 before being shown, so the bar does not start from the previous page's
            // value. ProgressChromeClient then raises it as the page loads.
            progressBar.setProgress(0);
            ((ProgressBar) frag.views.progressBar).setVisibility(View.VISIBLE);
        }
    }
}
