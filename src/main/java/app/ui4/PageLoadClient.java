/*
 * Makes the owning WebPageView's WebView visible when a page finishes loading, undoing the hide
 * that WebPageView.loadUrl applies before each load.
 */
package app.ui4;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;

public final class PageLoadClient extends WebViewClient {
    public final WebPageView owner;

    public PageLoadClient(WebPageView view) {
        this.owner = view;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.owner.webView.setVisibility(View.VISIBLE);
    }
}
