/*
 * Hosts a WebView under a top bar, inflated from page_web_view. The constructor turns on zoom with
 * the built-in controls, JavaScript and DOM storage, and installs a PageLoadClient. loadUrl hides
 * the WebView before each load and the client shows it again in onPageFinished, so only finished
 * pages are visible.
 */
package app.ui4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.res.IdRes;
import app.res.LayoutRes;
import app.settings.AppSettings;

public final class WebPageView extends RelativeLayout {
    public ViewGroup topBar;
    public WebView webView;
    public final AppSettings loader = AppSettings.getInstance();

    public WebPageView(Context context) {
        super(context, null);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(LayoutRes.page_web_view, this, true);

        this.topBar = rootView.findViewById(IdRes.viewTop);
        this.webView = rootView.findViewById(IdRes.webView);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        PageLoadClient client = new PageLoadClient(this);
        webView.setWebViewClient(client);
    }

    public final void loadUrl(String url) {
        // A layout without the WebView id leaves webView null and makes this a no-op.
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
            // A URL that URLUtil rejects loads nothing, and the WebView stays invisible until some
            // later load finishes.
            if (URLUtil.isValidUrl(url)) {
                webView.loadUrl(url);
            }
        }
    }
}
