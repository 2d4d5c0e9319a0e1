/*
 * Chrome client that copies each page-load progress value, from 0 to 100, into BrowserFragment's
 * progress bar if the bar exists. Showing and hiding the bar is left to BrowserWebViewClient.
 */
package app.table;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class ProgressChromeClient extends WebChromeClient {
	public final BrowserFragment owner;

    public ProgressChromeClient(BrowserFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        BrowserViews viewHolder = owner.views;
        ProgressBar progressBar = (ProgressBar) viewHolder.progressBar;
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
        }
    }
}
