/*
 * Connects WebView chrome events to the owning BrowserFragment. Load progress goes to the
 * fragment's progress bar. A page's upload request opens an image picker through the fragment's
 * result launcher, and the pending callback is stored on the fragment so FileChooserResultHandler
 * can answer it.
 */
package app.browser;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class ChromeClient extends WebChromeClient {
    public final BrowserFragment fragment;

    public ChromeClient(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        ProgressBar progressBar = this.fragment.viewHolder.progressBar;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback is stored before launching so the result handler can find it. If launching
        // throws, the callback is cleared and answered with null at once, so the page is not left
        // waiting. True is returned either way, which tells WebView that the request was taken
        // over.
        this.fragment.uploadCallback = valueCallback;
        this.fragment.appContext.externalActivityLaunched = true;
        this.fragment.filePickerOpened = true;
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        try {
            this.fragment.resultLauncher.launch(intent);
            return true;
        } catch (Exception unused) {
            this.fragment.uploadCallback = null;
            valueCallback.onReceiveValue(null);
            return true;
        }
    }
}
